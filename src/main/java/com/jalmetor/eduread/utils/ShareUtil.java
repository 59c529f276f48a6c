/*
 * Opens the one-key share UI for a given set of share parameters. share copies the title, URLs,
 * text, image URL, comment and site fields from the ShareParams into a new OnekeyShare, optionally
 * fixes the target platform, attaches a listener and then shows the UI. Only a completed share
 * reaches the rest of the app, through a SHARE event on the default EventBus.
 */
package com.jalmetor.eduread.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareUtil {
    public static void share(Platform.ShareParams shareParams, Context context, String platformName) {
        OnekeyShare oks = new OnekeyShare();
        // When a platform name is given, the share goes to that platform; otherwise no platform is
        // set on the OnekeyShare.
        if(!Utils.isEmpty(platformName)) {
            oks.setPlatform(platformName);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareParams.getTitle());
        oks.setTitleUrl(shareParams.getTitleUrl());
        oks.setText(shareParams.getText());
        oks.setImageUrl(shareParams.getImageUrl());
        oks.setUrl(shareParams.getUrl());
        oks.setComment(shareParams.getComment());
        oks.setSite(shareParams.getSite());
        oks.setSiteUrl(shareParams.getSiteUrl());
        // The listener must be set before show, which is the last call, so that it receives the
        // share's outcome.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.d("成功");
                // Only success posts an event; the error and cancel callbacks below just log.
                EventBus.getDefault().post(MessageEvent.SHARE);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d("失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d("取消");
            }
        });

// 启动分享GUI
        oks.show(context);
    }
}
