/*
 * Lists four platform names in a dialog on the activity passed to show, and hands the tapped name
 * to the OnekeyShareThemeImpl it was built with. Subclasses only supply the list adapter. show
 * must run before onCreate, getContext or the orientation requests, because they all use the
 * activity it stores.
 */
package com.jalmetor.eduread.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Arrays;

/** 平台列表页面: the platforms in a dialog; a tap shares to one. */
public abstract class PlatformPage {
	private final OnekeyShareThemeImpl impl;
	private Activity activity;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	void show(Context context) {
		// The cast means show needs an Activity context; any other Context throws
		// ClassCastException.
		activity = (Activity) context;
		onCreate();
	}

	public void onCreate() {
		final ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME));
		new AlertDialog.Builder(activity).setAdapter(newAdapter(data), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index, so it maps back to the same list the adapter
				// was given.
				impl.share((String) data.get(which));
			}
		}).show();
	}

	Context getContext() {
		return activity;
	}

	public void requestLandscapeOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void requestPortraitOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> data);
}
