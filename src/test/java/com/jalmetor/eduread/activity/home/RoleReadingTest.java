/*
 * Robolectric tests cover role reading: the paged readings list, reading every role of one
 * reading, replay, submission and the result web page, the redirect to login when logged out, and
 * the class ranking reached from a task result page. Before the helpers fetch list rows they idle
 * the main looper, so updates posted by background answers have already landed. readRole() taps a
 * row's card, starts and stops recording with one button, and waits for both the engine and the
 * backend. Some tests seed the backend's in-memory JSON directly, and all of them compare the
 * screens with that data.
 */
package com.jalmetor.eduread.activity.home;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.homework.Ranking_Activity;
import com.jalmetor.eduread.bean.Rankingbean;
import com.jalmetor.eduread.bean.Wantreadbean;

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
import static com.jalmetor.eduread.TestBackend.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoleReadingTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void start() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestBackend.launchConfig(context);
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    /** The readings as Home's reading entry opens them, the first page loaded. */
    private Wantread_Activity readings() {
        Wantread_Activity readings = Robolectric.buildActivity(Wantread_Activity.class,
                new Intent(context, Wantread_Activity.class)).setup().get();
        awaitAnswers();
        return readings;
    }

    private static View row(RoleReading_Activity screen, int i) {
        // Idling first lets the row views reflect adapter changes posted by earlier answers.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row is taken from the list's current child views, not from the adapter, so only rows
        // that are laid out can be reached.
        return ((ViewGroup) screen.findViewById(R.id.listview)).getChildAt(i);
    }

    /** Records the open role for about a second and waits for its score. */
    private static void readRole(RoleReading_Activity screen, int i) throws InterruptedException {
        // Each step re-fetches the row because clicks and answers can rebind its views; tapping
        // ly_all selects the role, and img_read toggles recording.
        row(screen, i).findViewById(R.id.ly_all).performClick();
        row(screen, i).findViewById(R.id.img_read).performClick();
        Thread.sleep(1000);
        row(screen, i).findViewById(R.id.img_read).performClick();
        await(() -> !screen.engine.isRunning());
        awaitAnswers();
        // ly_score becomes visible only after the score answer has been applied to the row.
        assertEquals(View.VISIBLE, row(screen, i).findViewById(R.id.ly_score).getVisibility());
    }

    @Test
    public void readEveryRoleSubmitAndSeeTheResult() throws Exception {
        JSONObject user = TestBackend.loggedIn(context, "13500000001");
        Wantread_Activity readings = readings();
        ListView list = readings.findViewById(R.id.listview);
        // The first page holds 10 readings.
        assertEquals(10, list.getAdapter().getCount());
        TestBackend.failedPulls(readings, "ReadingList");
        // After TestBackend.failedPulls the list holds every reading the backend has.
        assertEquals(backend.data.getJSONArray("readings").size(), list.getAdapter().getCount());

        // The user is logged in, so the tap starts RoleReading_Activity; its controller is kept
        // for the pause at the end.
        list.performItemClick(list, 0, 0);
        ActivityController<RoleReading_Activity> controller = Robolectric.buildActivity(RoleReading_Activity.class,
                shadowOf(readings).getNextStartedActivity()).setup();
        RoleReading_Activity screen = controller.get();
        awaitAnswers();
        // The microphone is set once and serves both roles.
        TestBackend.microphone(8000);
        readRole(screen, 0);
        click(screen, R.id.img_go);
        // Going on with only the first role read is refused with a toast, and nothing is
        // submitted.
        assertEquals("请读完全文", ShadowToast.getTextOfLatestToast());
        readRole(screen, 1);

        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        row(screen, 1).findViewById(R.id.img_play).performClick();
        // Replaying role 1 has to write more than 16000 bytes, and the row's read flag is cleared
        // once playback ends.
        await(() -> played.get() > 16000 && android.text.TextUtils.isEmpty(screen.list.get(1).getRead()));

        JSONArray results = backend.data.getJSONArray("readingResults");
        int before = results.size();
        click(screen, R.id.img_go);
        // The new result sits at the array's old size, the same way submit() works in the Mandarin
        // test.
        JSONObject result = results.getJSONObject(before);
        assertEquals(user.getString("userId"), result.getString("userId"));
        // Submitting raises the backend's readNumber for the first reading to "1"; the screen
        // finishes, and the list row on the readings screen shows the same count.
        assertEquals("1", backend.data.getJSONArray("readings").getJSONObject(0).getString("readNumber"));
        assertTrue(screen.isFinishing());
        assertEquals("1", ((Wantreadbean.ReadingListBean) list.getAdapter().getItem(0)).getReadNumber());

        Intent next = shadowOf(screen).getNextStartedActivity();
        RoloWeb_Activity web = Robolectric.buildActivity(RoloWeb_Activity.class, next).setup().get();
        awaitAnswers();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The result screen loads RoleResult with the submitted readId.
        assertEquals(backend.baseUrl() + "RoleResult?id=" + result.getString("readId"), url);
        String html = page(url);
        // The served HTML must contain both role names and the score that was stored.
        assertTrue(html.contains("兔子") && html.contains("乌龟") && html.contains(result.getString("score")));
        TestBackend.sharesNothingUnloaded(next, "Rolereading");

        // Pausing the reading screen reports usage time, which the backend keeps under key "3" in
        // the user's usedTime.
        controller.pause();
        awaitAnswers();
        assertTrue(user.getJSONObject("usedTime").containsKey("3"));
    }

    @Test
    public void aLoggedOutTapOpensTheLogin() {
        Wantread_Activity readings = readings();
        ListView list = readings.findViewById(R.id.listview);
        // No loggedIn call comes before this tap, so the reading screen is never started and the
        // login screen opens instead.
        list.performItemClick(list, 0, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(readings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskResultLinksToTheClassRanking() throws Exception {
        JSONObject me = TestBackend.loggedIn(context, "13500000002");
        // Two more users are created, and all three are added to the members of the class at index
        // 1.
        JSONObject best = backend.newUser("13500000003", "secret1");
        JSONObject other = backend.newUser("13500000004", "secret1");
        for (JSONObject user : new JSONObject[]{me, best, other}) {
            backend.data.getJSONArray("classes").getJSONObject(1).getJSONArray("members").add(user.getString("userId"));
        }
        String[][] scores = {{me.getString("userId"), "80"}, {best.getString("userId"), "95"}, {other.getString("userId"), "60"}};
        // Seeds one result per user for task T9 with scores 80, 95 and 60; each resultId is "R"
        // followed by the userId.
        for (String[] score : scores) {
            JSONObject result = new JSONObject();
            result.put("resultId", "R" + score[0]);
            result.put("taskId", "T9");
            result.put("userId", score[0]);
            result.put("score", score[1]);
            backend.data.getJSONArray("taskResults").add(result);
        }
        // The result page is opened straight from an Intent, with a url and a share url.
        Intent intent = new Intent(context, RoloWeb_Activity.class);
        intent.putExtra("url", backend.baseUrl() + "TaskResult?id=R" + me.getString("userId"));
        intent.putExtra("shareurl", backend.baseUrl() + "TaskResult?id=R" + me.getString("userId") + "&share=1");
        RoloWeb_Activity web = Robolectric.buildActivity(RoloWeb_Activity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        String link = page(shadowOf(view).getLastLoadedUrl()).replaceAll("(?s).*href=\"(app://[^\"]*)\".*", "$1");
        // The link goes to the WebViewClient just as a tap in the page would, and that starts the
        // ranking screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);

        Ranking_Activity ranking = Robolectric.buildActivity(Ranking_Activity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        awaitAnswers();
        ListView rows = ranking.findViewById(R.id.listview);
        assertEquals(3, rows.getAdapter().getCount());
        // All three members are ranked by score from highest to lowest: 95, then 80, then 60.
        String[] order = {"95", "80", "60"};
        for (int i = 0; i < 3; i++) {
            assertEquals(order[i], ((Rankingbean.ListBean) rows.getAdapter().getItem(i)).getScore());
        }
    }
}
