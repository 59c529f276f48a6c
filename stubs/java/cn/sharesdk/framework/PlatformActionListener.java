/*
 * Stand-in for ShareSDK (cn.sharesdk.*), which can't be had here: a plain stand-in with only
 * the members the app calls. A share completes at once and tells the listener onComplete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
