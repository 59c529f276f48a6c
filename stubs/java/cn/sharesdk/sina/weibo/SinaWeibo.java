/*
 * Stand-in for ShareSDK (cn.sharesdk.*), which can't be had here: a plain stand-in with only
 * the members the app calls. A share completes at once and tells the listener onComplete.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
