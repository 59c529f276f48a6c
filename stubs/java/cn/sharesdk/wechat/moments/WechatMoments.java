/*
 * Stand-in for ShareSDK (cn.sharesdk.*), which can't be had here: a plain stand-in with only
 * the members the app calls. A share completes at once and tells the listener onComplete.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
