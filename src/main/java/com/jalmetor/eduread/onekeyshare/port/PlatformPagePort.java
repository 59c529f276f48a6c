/*
 * Portrait version of the share platform-list page: it asks for portrait orientation before the
 * base page's creation runs and supplies a portrait adapter for the platform entries.
 */
package com.jalmetor.eduread.onekeyshare.port;

import com.jalmetor.eduread.onekeyshare.OnekeyShareThemeImpl;
import com.jalmetor.eduread.onekeyshare.PlatformPage;
import com.jalmetor.eduread.onekeyshare.PlatformPageAdapter;

import java.util.ArrayList;

/** 平台列表页面(竖向) */
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl themeImpl) {
		super(themeImpl);
	}

	public void onCreate() {
		// Requested ahead of super.onCreate so the base setup runs after the portrait request.
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> data) {
		return new PlatformPageAdapterPort(this, data);
	}

}
