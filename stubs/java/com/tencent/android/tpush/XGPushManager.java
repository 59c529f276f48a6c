/*
 * Stand-in for Tencent push (com.tencent.android.tpush), which can't be had here: a plain
 * stand-in with only the members the app calls. Registration answers a token made on the device;
 * tags are kept on the device.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "XGPush";

    /** Answers this device's token, made once and kept, on the main thread. */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String answer = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(answer, 0);
            }
        });
    }

    /** Adds the tag to this device's tags. */
    public static void setTag(Context context, String tag) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> tags = new HashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        prefs.edit().putStringSet("tags", tags).apply();
    }
}
