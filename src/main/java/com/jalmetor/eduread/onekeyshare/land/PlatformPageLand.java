/*
 * Landscape version of the share platform-list page: it asks for landscape orientation before the
 * base page's own creation runs, and gives the base page a landscape adapter for its platform
 * entries.
 */
package com.jalmetor.eduread.onekeyshare.land;

import com.jalmetor.eduread.onekeyshare.OnekeyShareThemeImpl;
import com.jalmetor.eduread.onekeyshare.PlatformPage;
import com.jalmetor.eduread.onekeyshare.PlatformPageAdapter;

import java.util.ArrayList;

/** 平台列表页面(横向) */
public class PlatformPageLand extends PlatformPage {

    public PlatformPageLand(OnekeyShareThemeImpl themeImpl) {
        super(themeImpl);
    }

	public void onCreate() {
		// The orientation is requested before super.onCreate, so the base page sets itself up
		// after the landscape request is made.
		requestLandscapeOrientation();
		super.onCreate();
	}
    
    protected PlatformPageAdapter newAdapter(ArrayList<Object> data) {
    	return new PlatformPageAdapterLand(this, data);
    }
}
