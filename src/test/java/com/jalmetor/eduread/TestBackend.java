package com.jalmetor.eduread;

import android.content.Context;
import android.os.Looper;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.oldapi.API;
import com.jalmetor.eduread.utils.Utils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Outage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
            System.setProperty("eduread.web_host", backend.host());
        }
        return backend;
    }

    /** Clears the login that Utils keeps in static fields from an earlier test, as on a new device. */
    public static void newDevice(Context context) {
        Utils.saveIsLogin(context, false);
        Utils.saveUserId(context, "");
        Utils.saveIsNew(context, true);
        Utils.saveADImageUrl(context, "");
        Utils.saveVersionUrl(context, "");
    }

    /**
     * Launches the app by its launcher intent and lets the splash's two seconds pass; answers the
     * Intent of the screen that the splash then starts.
     */
    public static Intent launch(Context context) {
        android.app.Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts the screen that the Intent names and waits for the requests it makes. */
    private static android.app.Activity start(Intent intent) {
        android.app.Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        awaitAnswers();
        return screen;
    }

    /** Posts to the server as the app does and answers the reply's data; fails on a refusal. */
    public static String post(String method, String... keysAndValues) {
        JsonParams params = new JsonParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] data = new String[1];
        JalmetorClient.doPost(method, params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                data[0] = response;
            }

            @Override
            public void fail(String message) {
                org.junit.Assert.fail(message);
            }
        });
        await(() -> data[0] != null);
        return data[0];
    }

    /** The page at this address, as a web screen that loads it gets it. */
    public static String page(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves the server's config as the launch does. */
    public static void launchConfig(Context context) {
        Configbean bean = JSON.parseObject(post("GetConfig", "UserId", ""), Configbean.class);
        Utils.saveinit(context, bean);
        Utils.savecount(context, Integer.valueOf(bean.getWordScore()));
    }

    /** A new user on the server, logged in through the app's login screen. */
    public static JSONObject loggedIn(Context context, String phone) {
        JSONObject user = get().newUser(phone, "secret1");
        MainActivity login = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.et_num)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        click(login, R.id.btn_login);
        assertEquals(user.getString("userId"), Utils.getUserId(context));
        return user;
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

    /** The microphone hears a tone of this amplitude from now on; 0 is silence. */
    public static void microphone(final int amplitude) {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private long at;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, at++) {
                    data[offset + i] = (short) (amplitude * Math.sin(at * 2 * Math.PI * 220 / 16000));
                }
                return size;
            }
        });
    }

    /** Taps the screen's view and waits for the requests it makes (butterknife takes one tap a frame). */
    public static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        awaitAnswers();
    }

    /** Pulls the screen's list (in ptr_frame) up from its end, which loads the next page. */
    public static void pullUp(android.app.Activity screen) {
        android.view.ViewGroup ptr = screen.findViewById(R.id.ptr_frame);
        android.widget.AbsListView list = (android.widget.AbsListView) ptr.getChildAt(0);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(ptr, new int[]{400, 380, 300, 200, 100});
    }

    /**
     * A pull down and a pull up that the server refuses (method), then a pull up that it answers:
     * the screen's list now holds the second page.
     */
    public static void failedPulls(android.app.Activity screen, String method) {
        Outage.during(get(), method, () -> {
            pullDown(screen.findViewById(R.id.ptr_frame));
            pullUp(screen);
        });
        pullUp(screen);
    }

    /** Opens the screen while the server refuses its method and taps share: no share dialog opens. */
    public static void sharesNothingUnloaded(Intent intent, String method) {
        Outage.during(get(), method, () -> {
            android.app.Activity screen = start(intent);
            click(screen, R.id.img_share);
            screen.getFragmentManager().executePendingTransactions();
            org.junit.Assert.assertNull(screen.getFragmentManager().findFragmentByTag("share"));
        });
    }

    /** Pulls the pull-to-refresh frame down from the top of its content, which refreshes it. */
    public static void pullDown(android.view.View ptr) {
        drag(ptr, new int[]{100, 120, 200, 300, 400});
    }

    private static void drag(android.view.View ptr, int[] path) {
        long down = android.os.SystemClock.uptimeMillis();
        int x = ptr.getWidth() / 2;
        for (int i = 0; i <= path.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == path.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 10 * i, action, x, path[Math.min(i, path.length - 1)], 0));
        }
        awaitAnswers();
    }

    /**
     * Runs the code buttons' 60 s countdowns (the screens' AuthCodeThread) to their end at once,
     * so that they touch no screen of a later test.
     */
    public static void finishCountdowns() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while (thread.getClass().getName().endsWith("$AuthCodeThread") && thread.isAlive()) {
                thread.interrupt();
                thread.join(5);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is under way and all answers have been handed on. */
    public static void awaitAnswers() {
        do {
            await(() -> API.okHttpClient.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (API.okHttpClient.dispatcher().runningCallsCount() > 0);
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
