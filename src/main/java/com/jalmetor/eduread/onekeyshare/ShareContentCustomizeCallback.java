/*
 * Callback that receives each platform and its share parameters, so the caller can adjust them
 * before sharing.
 */
package com.jalmetor.eduread.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 自定义分享内容校正的回调接口 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
