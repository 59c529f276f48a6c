/*
 * Routes a share: with a platform name given at construction, show shares to it at once; otherwise
 * show opens a landscape or portrait platform page, picked from the current configuration, and
 * that page calls share with the tapped name. Every share made through this object uses the params
 * and listener given at construction.
 */
package com.jalmetor.eduread.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jalmetor.eduread.onekeyshare.land.PlatformPageLand;
import com.jalmetor.eduread.onekeyshare.port.PlatformPagePort;

/** 分享界面: the platform page in the screen's orientation, or the set platform at once. */
public class OnekeyShareThemeImpl {
	private final Platform.ShareParams params;
	private final String platform;
	private final PlatformActionListener callback;

	OnekeyShareThemeImpl(Platform.ShareParams params, String platform, PlatformActionListener callback) {
		this.params = params;
		this.platform = platform;
		this.callback = callback;
	}

	void show(Context context) {
		// A non-null platform skips the page, so no dialog appears and the name goes straight to
		// ShareSDK.
		if (platform != null) {
			share(platform);
			return;
		}
		boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		PlatformPage page = land ? new PlatformPageLand(this) : new PlatformPagePort(this);
		page.show(context);
	}

	void share(String name) {
		Platform target = ShareSDK.getPlatform(name);
		target.setPlatformActionListener(callback);
		target.share(params);
	}
}
