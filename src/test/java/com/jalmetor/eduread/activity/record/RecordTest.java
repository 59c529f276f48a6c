/*
 * Checks the record screens: the reading history chart by day, week and month, for one score type
 * and over all time, and the points detail with its rule page and share. History results are
 * written straight into the backend's taskResults by committed. Points come from backend calls and
 * from rows added to the user record before the screen is built.
 */
package com.jalmetor.eduread.activity.record;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.mine.Service_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;
    private JSONObject user;

    @Before
    public void logIn() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        // Phone is 132 plus eight random digits from 10000000 to 99999998.
        user = TestBackend.loggedIn(context, "132" + (10000000 + (int) (Math.random() * 89999999)));
    }

    /** A committed homework of one page, some days ago, with these clarity and overall scores. */
    private void committed(int daysAgo, int clarity, int score) {
        // Every page scores 50 on the other four metrics, so only clarity and the overall score
        // differ between results.
        JSONObject page = new JSONObject();
        for (String key : new String[]{"accuracy", "fluency", "volume", "speed"}) {
            page.put(key, "50");
        }
        page.put("clarity", String.valueOf(clarity));
        page.put("stage_score", String.valueOf(score));
        JSONArray results = backend.data.getJSONArray("taskResults");
        JSONObject result = new JSONObject();
        // Ids run H0, H1 and on by the array's size at the time, so each added result gets a new
        // one.
        result.put("resultId", "H" + results.size());
        result.put("taskId", "T1");
        result.put("userId", user.getString("userId"));
        result.put("score", String.valueOf(score));
        // Finish time in Unix seconds; 40 days ago is 40 × 86400 = 3456000 seconds before now, and
        // the L makes the product a long.
        result.put("finishDateline", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400L));
        result.put("pages", new JSONArray().fluentAdd(page));
        results.add(result);
    }

    private static String popup() {
        // The popup is read from the latest popup window Robolectric recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.score_view)).getText().toString();
    }

    /** The bar at this position, scrolled into view. */
    private static View bar(RecyclerView bars, int i) {
        // An off-screen position has no view holder until the list scrolls and the main looper
        // runs the layout.
        bars.scrollToPosition(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return bars.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(RecyclerView bars, int i) {
        return ((TextView) bar(bars, i).findViewById(R.id.day)).getText().toString();
    }

    @Test
    public void historyByDayWeekMonthTypeAndAll() {
        committed(40, 20, 70);
        for (int day = 0; day < 25; day++) {
            committed(day, 100, 90);
        }
        RecordHistoryActivity history = Robolectric.buildActivity(RecordHistoryActivity.class,
                new Intent(context, RecordHistoryActivity.class)).setup().get();
        awaitAnswers();
        RecyclerView bars = history.findViewById(R.id.horizon_listview);
        // A page of 20 days, then the 6 before them as the oldest comes into view.
        TestBackend.await(() -> bars.getAdapter().getItemCount() == 26);
        // The popup first shows 90, which only the recent results have; bar 0 is the result from
        // 40 days ago with 70.
        assertEquals("90", popup());
        bar(bars, 0).performClick();
        assertEquals("70", popup());

        click(history, R.id.week_layout);
        assertTrue(label(bars, 0).startsWith("第"));
        click(history, R.id.month_layout);
        assertTrue(label(bars, 1).endsWith("月"));
        click(history, R.id.day_layout);
        // Back on days, both pages are awaited again before the r_qingxidu option is picked.
        TestBackend.await(() -> bars.getAdapter().getItemCount() == 26);
        click(history, R.id.r_qingxidu);
        // With r_qingxidu picked the popup shows clarity, 100 on the recent results.
        assertEquals("100", popup());

        click(history, R.id.all_layout);
        assertEquals(View.VISIBLE, history.findViewById(R.id.process_layout).getVisibility());
        // 97 matches the clarity mean of all 26 results rounded: (20 + 25 × 100) / 26 ≈ 96.9.
        assertEquals("97", ((TextView) history.findViewById(R.id.process_score)).getText().toString());
        assertEquals("清晰度", ((TextView) history.findViewById(R.id.process_score_text)).getText().toString());
    }

    @Test
    public void pointsTotalEntriesRuleAndShare() {
        // One share and one praise before the screen opens; the ten +0 rows add nothing, so the
        // total of 7 comes from those two calls.
        TestBackend.post("UserShareScoreCommit", "Uid", user.getString("userId"));
        TestBackend.post("AppreciationPraise", "UserId", user.getString("userId"), "Id", "4");
        for (int i = 0; i < 10; i++) {
            user.getJSONArray("scoreList").add(new JSONObject().fluentPut("title", "朗读").fluentPut("score", "+0").fluentPut("time", "2026-12-01 08:00"));
        }
        ScoreDetail_Activity points = Robolectric.buildActivity(ScoreDetail_Activity.class,
                new Intent(context, ScoreDetail_Activity.class)).setup().get();
        awaitAnswers();
        assertEquals("7", ((TextView) points.findViewById(R.id.score_num)).getText().toString());
        ListView entries = points.findViewById(R.id.listview);
        // 10 rows on the first page; the 12 after failedPulls are the ten added plus one each from
        // the share and the praise.
        assertEquals(10, entries.getAdapter().getCount());
        TestBackend.failedPulls(points, "UserScoreList");
        assertEquals(12, entries.getAdapter().getCount());

        click(points, R.id.tv_score);
        Intent rule = shadowOf(points).getNextStartedActivity();
        Service_Activity page = Robolectric.buildActivity(Service_Activity.class, rule).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The rule page loads exactly the url passed in the intent, and that page lists the share
        // rule.
        assertEquals(rule.getStringExtra("url"), url);
        assertTrue(TestBackend.page(url).contains("分享（每天每项一次）：+5积分"));

        click(points, R.id.img_share);
        // Fragment transactions commit asynchronously, so pending ones run before the share
        // fragment is looked up by tag.
        points.getFragmentManager().executePendingTransactions();
        assertNotNull(points.getFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void noEntriesSaysSo() {
        // A fresh user has no points rows, so the screen shows its empty-data toast.
        Robolectric.buildActivity(ScoreDetail_Activity.class, new Intent(context, ScoreDetail_Activity.class)).setup();
        awaitAnswers();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
