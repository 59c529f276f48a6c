/*
 * Sends the device's push registration id for a user id to the server's UserPushTokenSet endpoint.
 * newInstance hands out one lazily created instance, and updateToken builds the JSON parameters
 * and posts them through JalmetorClient.
 */
package com.jalmetor.eduread.utils;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;

public class UpdateTokenUtil {
    private static UpdateTokenUtil updateTokenUtil;
    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static UpdateTokenUtil newInstance(){
        if (updateTokenUtil==null){
            updateTokenUtil = new UpdateTokenUtil();
        }
        return updateTokenUtil;
    }

    public void updateToken(Context context, String registrationId,String uid) {
        JsonParams params = new JsonParams();
        // The keys Uid, PushToken and PushTag are what this request sends; the registration id
        // goes under PushToken.
        params.put("Uid", uid);
        params.put("PushToken", registrationId);
        // No tag is sent, only an empty string.
        params.put("PushTag", "");
        Logger.d(params.toString());
        // The request goes out through JalmetorClient; a success only writes a log line.
        JalmetorClient.doPost("UserPushTokenSet", params, new JalmetorCallback() {
            @Override
            public void success(String result) {
                Log.d("UpdateTokenUtil","update_token成功!");
            }

            @Override
            public void fail(String result) {

            }
        });
    }
}
