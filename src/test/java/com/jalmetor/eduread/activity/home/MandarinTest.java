/*
 * Robolectric tests drive the Mandarin reading screen end to end against the shared test backend.
 * Each test logs in a user, opens the screen, feeds fake microphone input at a chosen amplitude,
 * and then checks the backend's in-memory JSON and the next started activity. The helpers are
 * called in a fixed order: open() loads the text and taps play, record() captures about a second
 * and waits for scoring, and submit() taps release and returns the single entry it added to
 * mandarinResults. Setup grants the record-audio permission before any screen is built, and
 * teardown clears the fake audio source so one test's microphone cannot leak into the next.
 */
package com.jalmetor.eduread.activity.home;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

import static com.jalmetor.eduread.TestBackend.await;
import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MandarinTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;

    /**
     * Runs before each test in this order: fresh device state, the record-audio permission granted
     * on the shadow application so permission checks report it held, then the launch config.
     */
    @Before
    public void logIn() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestBackend.launchConfig(context);
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }


    /** The test as Home's Mandarin entry opens it, its text loaded. */
    private Mandarin_Activity open() {
        Mandarin_Activity test = Robolectric.buildActivity(Mandarin_Activity.class,
                new Intent(context, Mandarin_Activity.class)).setup().get();
        // Waits for the backend's answers so the text is in place before play is tapped.
        awaitAnswers();
        click(test, R.id.img_play);
        return test;
    }

    /** Records about a second at this amplitude and waits for the score. */
    private static void record(Mandarin_Activity test, int amplitude) throws InterruptedException {
        // The amplitude has to be set before the first pause tap, because that tap is what starts
        // the engine.
        TestBackend.microphone(amplitude);
        // The same img_pause button both starts and stops recording; the assertion below confirms
        // that the first tap started it.
        click(test, R.id.img_pause);
        assertTrue(test.engine.isRunning());
        // The sleep gives the engine about a second of real audio to score.
        Thread.sleep(1000);
        click(test, R.id.img_pause);
        // Stopping does not finish at once: first wait for the engine to stop running, then for
        // the scoring answer from the backend.
        await(() -> !test.engine.isRunning());
        awaitAnswers();
    }

    /** Submits and answers the result the server keeps. */
    private JSONObject submit(Mandarin_Activity test) {
        // The array is the backend's live list, so its size before the tap is the index the new
        // result will take.
        JSONArray results = backend.data.getJSONArray("mandarinResults");
        int before = results.size();
        click(test, R.id.img_release);
        // The count has to grow by exactly one before click() returns, which means the submission
        // is already stored by then.
        assertEquals(before + 1, results.size());
        return results.getJSONObject(before);
    }

    @Test
    public void recordScoreReplaySubmitAndShare() throws Exception {
        JSONObject user = TestBackend.loggedIn(context, "13600000001");
        Mandarin_Activity test = open();
        String text = ((TextView) test.findViewById(R.id.tv_text)).getText().toString();
        // The shown text must appear somewhere in the backend's mandarin texts; searching the
        // serialized array checks this without walking its entries.
        assertTrue(backend.data.getJSONArray("mandarin").toJSONString().contains(text));

        record(test, 8000);
        AtomicInteger played = new AtomicInteger();
        // The listener adds up the bytes written to any AudioTrack, so the replay must produce
        // more than 16000 bytes, not just start.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        click(test, R.id.img_replay);
        // read_bar is visible while the replay runs and goes back to GONE once it ends.
        assertEquals(View.VISIBLE, test.findViewById(R.id.read_bar).getVisibility());
        await(() -> test.findViewById(R.id.read_bar).getVisibility() == View.GONE);
        assertTrue(played.get() > 16000);

        JSONObject result = submit(test);
        assertEquals(user.getString("userId"), result.getString("userId"));
        // Every sub-score must parse as an integer above zero; passing the key as the assertion
        // message names the one that failed.
        for (String key : new String[]{"Accuracy", "Clarity", "Fluency", "Volume", "Speed"}) {
            assertTrue(key, Integer.parseInt(result.getString(key)) > 0);
        }
        // A recording at amplitude 8000 must score above 60 overall.
        assertTrue(Integer.parseInt(result.getString("Score")) > 60);

        // Submitting starts the detail screen, which receives resultId as "id" and the score as
        // "score".
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(result.getString("resultId"), next.getStringExtra("id"));
        assertEquals(result.getString("Score"), next.getStringExtra("score"));
        MandarinDetail_Activity page = Robolectric.buildActivity(MandarinDetail_Activity.class, next).setup().get();
        awaitAnswers();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The detail WebView loads MandarinResult for exactly that resultId, built on the
        // backend's base URL.
        assertEquals(backend.baseUrl() + "MandarinResult?id=" + result.getString("resultId"), url);
        click(page, R.id.img_share);
        // Pending fragment transactions run first so the share dialog can be found by its tag.
        page.getFragmentManager().executePendingTransactions();
        assertNotNull(page.getFragmentManager().findFragmentByTag("share"));
        TestBackend.sharesNothingUnloaded(next, "MandarinResultInfo");
    }

    @Test
    public void silenceScoresLowerThanSpeech() throws Exception {
        TestBackend.loggedIn(context, "13600000002");
        Mandarin_Activity test = open();
        record(test, 8000);
        int spoken = Integer.parseInt(submit(test).getString("Score"));
        // open() builds a fresh screen, so the silent attempt is scored and stored as a separate
        // result.
        test = open();
        record(test, 0);
        int silent = Integer.parseInt(submit(test).getString("Score"));
        // The message shows both scores, for example "12 < 70", when the order is wrong.
        assertTrue(silent + " < " + spoken, silent < spoken);
    }

    @Test
    public void submitOrReplayBeforeRecordingIsRefusedAndLeavingEndsItsThreads() {
        TestBackend.loggedIn(context, "13600000003");
        // An ActivityController is kept here, unlike in open(), so the screen can be taken through
        // pause, stop and destroy.
        ActivityController<Mandarin_Activity> screen = Robolectric.buildActivity(Mandarin_Activity.class,
                new Intent(context, Mandarin_Activity.class)).setup();
        Mandarin_Activity test = screen.get();
        awaitAnswers();
        // Nothing has been recorded yet, so release and replay each do no more than show a toast.
        click(test, R.id.img_release);
        assertEquals("请先测试再提交", ShadowToast.getTextOfLatestToast());
        click(test, R.id.img_replay);
        assertEquals("没有录音", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
        // After destroy, threadTwo and threadThree must both end; await polls until neither is
        // alive.
        await(() -> !test.threadTwo.isAlive() && !test.threadThree.isAlive());
    }
}
