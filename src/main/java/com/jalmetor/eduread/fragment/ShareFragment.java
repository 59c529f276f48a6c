/*
 * Shows a share dialog with four targets and, when a share completes, asks the server to award
 * points for it. newInstance stores the share content in a static field and raises the static isIn
 * flag, which onResume and onDestroy clear. Each target button gets its ShareSDK platform,
 * attaches a listener whose onComplete calls getscore, starts the share, passes the same content
 * to ShareUtil and removes the dialog. getscore posts UserShareScoreCommit with the user id and
 * shows a toast when points were granted.
 */
package com.jalmetor.eduread.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.ShareUtil;
import com.jalmetor.eduread.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享Fragment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareFragment extends DialogFragment {
    /**
     * Static, so every instance shares the content from the latest newInstance call, and the
     * button handlers change its share type in place.
     */
    public static  Platform.ShareParams shareParams;
    public static ShareFragment newInstance(Platform.ShareParams sParams){
        // isIn is raised here, before the new dialog is shown.
        isIn = true;
        ShareFragment fragment = new ShareFragment();
        /**传参数*/
        Bundle args = new Bundle();
        // The arguments bundle stays empty; the content reaches the dialog only through
        // shareParams.
        fragment.setArguments(args);
        shareParams = sParams;
        return fragment;
    }


    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public ShareFragment(){}

    /** The screen that opened the dialog, kept for a share that completes after the dialog is gone. */
    private android.app.Activity activity;

    /** 分享获取积分 */
    private void getscore(){
        // Uses the saved activity rather than getActivity, since onComplete can arrive after
        // removeDialog has run.
        JsonParams params = new JsonParams();
        params.put("Uid",Utils.getUserId(activity));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserShareScoreCommit", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                Map map = JSONObject.parseObject(string, Map.class);
                // The score must be integer text, e.g. "5" gives 5 and the toast "您增加了5积分";
                // anything else, including a missing key read as "null", makes Integer.valueOf
                // throw NumberFormatException.
                int score = Integer.valueOf(""+map.get("score"));
                // Zero or negative scores show nothing.
                if (score>0){
                    Utils.toast(activity,"您增加了"+score+"积分");
                }
            }

            // A failed award request is dropped without any message.
            @Override
            public void fail(String str) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share,container);
        // Set before any button can be tapped, so getscore has the hosting activity whenever a
        // completion arrives.
        activity = getActivity();
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.layout);
        // Tapping the backdrop layout closes the dialog the same way as the cancel text.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                AbDialogUtil.removeDialog(getActivity());
            }
        });

        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                AbDialogUtil.removeDialog(getActivity());
            }
        });


        LinearLayout weixinlayout = (LinearLayout)view.findViewById(R.id.weixinlayout);
        weixinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // Sets the shared params to a web page share before handing them to the platform.
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // The listener is attached before share so the completion callback can trigger the
                // points request.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        getscore();
                    }

                    @Override
					public void onError(Platform platform, int i, Throwable throwable) {
                        Logger.d(throwable+"");
                    }

                    @Override
					public void onCancel(Platform platform, int i) {
                    }
                });
                platform.share(shareParams);
                ShareUtil.share(shareParams,getActivity(),platform.getName());
                // The dialog closes right after the share starts, not when it completes;
                // completion is reported later to the listener.
                AbDialogUtil.removeDialog(getActivity());
            }
        });

        LinearLayout pyqlayout = (LinearLayout)view.findViewById(R.id.pyqlayout);
        pyqlayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        getscore();
                    }

                    @Override
					public void onError(Platform platform, int i, Throwable throwable) {
                        Logger.d(throwable+"");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                platform.share(shareParams);
                ShareUtil.share(shareParams,getActivity(),platform.getName());
                AbDialogUtil.removeDialog(getActivity());
            }
        });

        LinearLayout qqlayout = (LinearLayout)view.findViewById(R.id.qqlayout);
        qqlayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                Logger.d("fenxiang ");
                // This handler differs from the others only in logging each outcome of the share.
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Logger.d("成功");
                        getscore();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Logger.d("error");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Logger.d("cancel");
                    }
                });
                platform.share(shareParams);
                ShareUtil.share(shareParams,getActivity(),platform.getName());
                AbDialogUtil.removeDialog(getActivity());
            }
        });

        LinearLayout weibolayout = (LinearLayout)view.findViewById(R.id.weibolayout);
        weibolayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                // Weibo sets no share type, so the params keep whatever type they carry, including
                // one set by an earlier tap on another target, since shareParams is static.
                Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        getscore();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                platform.share(shareParams);
                ShareUtil.share(shareParams,getActivity(),platform.getName());
                AbDialogUtil.removeDialog(getActivity());
            }
        });
        return view;
    }

    /**
     * Static flag shared by all instances; newInstance sets it and onResume or onDestroy clears
     * it.
     */
    public static boolean isIn = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing on destroy covers a dialog that is torn down without resuming.
        isIn = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on resume means the flag drops as soon as the dialog is visible, not when it
        // closes.
        isIn = false;
    }
}
