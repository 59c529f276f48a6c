package com.jalmetor.eduread;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.oldapi.API;
import com.jalmetor.eduread.utils.Utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in on one free port for the whole run, and waiting for its answers. */
public final class TestBackend {
    private static Backend backend;
    private static int port;

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = new Backend(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            port = Integer.parseInt(backend.host().replaceAll(".*:", ""));
            System.setProperty("eduread.base_url", backend.baseUrl());
        }
        return backend;
    }

    /** Clears the login that Utils keeps in static fields from an earlier test, as on a new device. */
    public static void newDevice(Context context) {
        Utils.saveIsLogin(context, false);
        Utils.saveUserId(context, "");
    }

    /** The server's user with this phone, or null. */
    public static JSONObject user(String phone) {
        for (Object user : get().data.getJSONArray("users")) {
            if (phone.equals(((JSONObject) user).getString("phone"))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    /** Stops the server; the next get() starts it again on the same port. */
    public static synchronized void stop() {
        get().stop();
        backend = null;
    }

    /** Runs the main looper until no request is under way and all answers have been handed on. */
    public static void awaitAnswers() {
        await(() -> API.okHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
