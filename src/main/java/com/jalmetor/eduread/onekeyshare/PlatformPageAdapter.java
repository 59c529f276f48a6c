/*
 * Shows each platform name as one plain text row, with the page's activity as context, so the page
 * must already be shown.
 */
package com.jalmetor.eduread.onekeyshare;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** 平台列表: one row a platform. */
public class PlatformPageAdapter extends ArrayAdapter<Object> {

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> data) {
		super(page.getContext(), android.R.layout.simple_list_item_1, data);
	}
}
