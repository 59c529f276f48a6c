/*
 * Sends each call as a JSON body to the base address plus the api path through the shared OkHttp
 * client, without blocking the caller. Every outcome becomes exactly one callback: a network
 * failure, an unparseable body, result "1", or any other result.
 */
package com.jalmetor.eduread.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.oldapi.API;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a method's params to the server and unwraps its reply: {"result":"1","data":…} reaches
 * success with data as JSON text, {"result":"0","msg":…} reaches fail with msg.
 */
public class JalmetorClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * OkHttp runs onResponse and onFailure on its own threads, so every answer is posted through
     * this main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void doPost(String api, JsonParams params, final JalmetorCallback callback) {
        Request request = new Request.Builder()
                .url(API.BASE_URL + api)
                .post(RequestBody.create(JSON_TYPE, params.toString()))
                .build();
        API.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, false, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject reply;
                try {
                    // A body that is not a JSON object makes fastjson throw a RuntimeException,
                    // which is turned into a null reply.
                    reply = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    reply = null;
                } finally {
                    // Closed in finally, so the response is released whether parsing succeeded or
                    // not. response.code() stays readable after the close.
                    response.close();
                }
                if (reply == null) {
                    // The HTTP status goes into the message, so a 500 error page gives 服务器异常(500).
                    answer(callback, false, "服务器异常(" + response.code() + ")");
                } else if ("1".equals(reply.getString("result"))) {
                    // data is passed on as its JSON text, and a reply without data gives
                    // success(null).
                    answer(callback, true, reply.getString("data"));
                } else {
                    // Any result other than "1", a missing one included, counts as a failure
                    // carrying msg, which may be null.
                    answer(callback, false, reply.getString("msg"));
                }
            }
        });
    }

    /**
     * Posts the answer to the main thread, so callers may touch views from either callback.
     */
    private static void answer(final JalmetorCallback callback, final boolean ok, final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.success(text);
                } else {
                    callback.fail(text);
                }
            }
        });
    }
}
