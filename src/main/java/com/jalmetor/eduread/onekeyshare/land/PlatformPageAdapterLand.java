/*
 * Landscape adapter that adds nothing to PlatformPageAdapter, so its rows look the same as in
 * portrait.
 */
package com.jalmetor.eduread.onekeyshare.land;

import com.jalmetor.eduread.onekeyshare.PlatformPage;
import com.jalmetor.eduread.onekeyshare.PlatformPageAdapter;

import java.util.ArrayList;

/** 平台列表(横向) */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> data) {
		super(page, data);
	}
}
