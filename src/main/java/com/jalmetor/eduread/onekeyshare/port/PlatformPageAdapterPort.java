/*
 * Portrait adapter that adds nothing to PlatformPageAdapter, so its rows look the same as in
 * landscape.
 */
package com.jalmetor.eduread.onekeyshare.port;

import com.jalmetor.eduread.onekeyshare.PlatformPage;
import com.jalmetor.eduread.onekeyshare.PlatformPageAdapter;

import java.util.ArrayList;

/** 平台列表(竖向) */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> data) {
		super(page, data);
	}
}
