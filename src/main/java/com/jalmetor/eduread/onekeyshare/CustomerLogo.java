/*
 * Holds the label, bitmap and click listener of one custom share-menu entry.
 */
package com.jalmetor.eduread.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义分享菜单项内容 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
