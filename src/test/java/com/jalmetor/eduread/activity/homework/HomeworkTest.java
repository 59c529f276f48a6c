/*
 * Robolectric tests walk through the homework area: the month-grouped task list, the screens each
 * row opens, recording pages and handing them in, retrying weak words, the make-up list of late
 * tasks, and how a recited page is shown. Before each test a new user with a random phone number
 * is logged in and added to the backend's first class. Host puts Homework_fragment inside an
 * activity; tab() builds it and keeps the controller in hosted so later steps can pause and resume
 * it. doHomework() chains open(), start(), page recording and Release_Activity's publish step, and
 * stores the shown score in published for later comparison with the result page and the ranking.
 */
package com.jalmetor.eduread.activity.homework;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.home.RoloWeb_Activity;
import com.jalmetor.eduread.bean.Homeworkbean;
import com.jalmetor.eduread.bean.Rankingbean;
import com.jalmetor.eduread.fragment.Homework_fragment;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Outage;

import static com.jalmetor.eduread.TestBackend.await;
import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;
    private JSONObject user;
    /** The score Release_Activity showed for the last homework handed in. */
    private String published;

    /** Holds the homework tab as the main screen will: the fragment in a support activity. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its views exist by the time setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Homework_fragment()).commitNow();
        }
    }

    @Before
    public void logIn() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestBackend.launchConfig(context);
        // The number is "133" followed by an eight-digit value from 10000000 up to 99999998; for
        // example, a random value of 0.5 gives 10000000 + 44999999, which makes "13354999999".
        user = TestBackend.loggedIn(context, "133" + (10000000 + (int) (Math.random() * 89999999)));
        // Class 0 is the class the task rows refer to, so its members must include this user.
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    /** The last tab() built, for its pause and resume. */
    private ActivityController<Host> hosted;

    private Host tab() {
        hosted = Robolectric.buildActivity(Host.class).setup();
        // Waits for the task list to come back before the tab is handed to the test.
        awaitAnswers();
        return hosted.get();
    }

    private static ExpandableListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The rows of the list, group by group. */
    private static List<Homeworkbean.ListBean> rows(ExpandableListView list) {
        // Flattens children group by group in adapter order, so index 0 is the first task of the
        // first group.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<Homeworkbean.ListBean> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add((Homeworkbean.ListBean) adapter.getChild(g, c));
            }
        }
        return rows;
    }

    /** Taps the row of this task (its card) and answers the Intent it started. */
    private static Intent open(Activity screen, ExpandableListView list, String taskId) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Homeworkbean.ListBean row = (Homeworkbean.ListBean) adapter.getChild(g, c);
                if (row.getTaskId().equals(taskId)) {
                    // Builds a fresh row view from the adapter with no convertView, so rows that
                    // are off screen can also be tapped.
                    View view = adapter.getChildView(g, c, false, null, list);
                    // Rows of task type "3" open from the ly_ce card, and all other rows open from
                    // ly_homework.
                    view.findViewById("3".equals(row.getTaskType()) ? R.id.ly_ce : R.id.ly_homework).performClick();
                    return shadowOf(screen).getNextStartedActivity();
                }
            }
        }
        // Reached only when no child in any group has this taskId.
        throw new AssertionError("no row " + taskId);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early if the Intent targets a different screen from the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        awaitAnswers();
        return screen;
    }

    @Test
    public void theTabListsTasksByMonthAndEachRowOpensItsScreen() {
        Host host = tab();
        ExpandableListView list = list(host, R.id.expandablelist);
        // The first page holds 10 tasks, and the newest group is month "12".
        assertEquals(10, rows(list).size());
        assertEquals("12", list.getExpandableListAdapter().getGroup(0));
        TestBackend.failedPulls(host, "UserTask");
        // After failedPulls the list holds 12 tasks across 2 month groups.
        assertEquals(12, rows(list).size());
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        assertEquals("T1", open(host, list, "T1").getStringExtra("id"));
        // Each call to open() taps the row again and reads the newest started Intent.
        assertEquals(Homework_demo_Activity.class.getName(), open(host, list, "T1").getComponent().getClassName());
        assertEquals(Dohomework_Activity.class.getName(), open(host, list, "T2").getComponent().getClassName());
        // Opening T2 leaves its task id in the value that Utils.getLatitude reads back.
        assertEquals("T2", Utils.getLatitude(context));

        Intent test = open(host, list, "T3");
        // T3 opens the workbook list with classid "1", which shows its two items.
        assertEquals("1", test.getStringExtra("classid"));
        WorkbookList_Activity items = start(WorkbookList_Activity.class, test);
        RecyclerView recycler = items.findViewById(R.id.recyclerview);
        assertEquals(2, recycler.getAdapter().getItemCount());
        for (String item : new String[]{"T3a", "T3b"}) {
            // Both items are committed straight to the backend, without going through the screens.
            TestBackend.post("UserTaskCommit", "Uid", user.getString("userId"), "TaskId", item, "TaskResult", "[]",
                    "TextId", "X3", "TaskTime", "30", "TaskAccuracy", "90");
        }
        // Pausing and resuming the host reloads the list, and T3 now reads status "1".
        hosted.pause().resume();
        awaitAnswers();
        assertEquals("1", row(list, "T3").getTaskStatus());
        open(host, list, "T2");
        hosted.pause().resume();
        awaitAnswers();
        // Opening T2 without handing it in leaves its status at "0".
        assertEquals("0", row(list, "T2").getTaskStatus());

        Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
        // Detaching the fragment unregisters it from EventBus, and attaching it registers it
        // again; awaitAnswers lets the reload triggered by reattaching finish.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(tab));
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(tab));
        awaitAnswers();
    }

    private static Homeworkbean.ListBean row(ExpandableListView list, String taskId) {
        // findFirst().get() throws NoSuchElementException when no row has this taskId.
        return rows(list).stream().filter(r -> r.getTaskId().equals(taskId)).findFirst().get();
    }

    @Test
    public void practiceAnItemAndHearTheModelReading() throws Exception {
        Intent intent = new Intent(context, Homework_demo_Activity.class);
        intent.putExtra("id", "T1");
        Homework_demo_Activity demo = start(Homework_demo_Activity.class, intent);
        RecyclerView items = demo.findViewById(R.id.recyclerview);
        assertEquals(2, items.getAdapter().getItemCount());
        // Set before the first tap because that tap starts the engine; the second tap on img_read
        // stops it.
        TestBackend.microphone(8000);
        item(items, 0).findViewById(R.id.img_read).performClick();
        assertTrue(demo.engine.isRunning());
        Thread.sleep(1000);
        item(items, 0).findViewById(R.id.img_read).performClick();
        await(() -> !demo.engine.isRunning());
        awaitAnswers();
        // An item recorded at amplitude 8000 must score above 60.
        assertTrue(Integer.parseInt(demo.bean.getList().get(0).getScore()) > 60);
        item(items, 0).findViewById(R.id.img_play).performClick();
        awaitAnswers();
        // Playing sets the item's play flag to "1", and the flag is cleared once playback
        // finishes.
        assertEquals("1", demo.bean.getList().get(0).getPlay());
        await(() -> demo.bean.getList().get(0).getPlay().isEmpty());

        click(demo, R.id.img_st);
        Intent model = shadowOf(demo).getNextStartedActivity();
        // Registers a 7200 ms duration with no preparation delay for the model's wav URL before
        // the reading screen sets that source on its player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(backend.host() + "/files/reading-X1.wav")),
                new ShadowMediaPlayer.MediaInfo(7200, 0));
        Tryread_Activity reading = start(Tryread_Activity.class, model);
        assertEquals("春晓", ((android.widget.TextView) reading.findViewById(R.id.tv_title)).getText().toString());
        // img_start toggles between playing and paused.
        click(reading, R.id.img_start);
        assertTrue(reading.mp.isPlaying());
        click(reading, R.id.img_start);
        assertFalse(reading.mp.isPlaying());
        SeekBar seek = reading.findViewById(R.id.seekbar);
        // Setting the progress changes nothing until the listener's onStopTrackingTouch runs,
        // which seeks the player to 3000 ms.
        seek.setProgress(3000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        awaitAnswers();
        assertEquals(3000, reading.mp.getCurrentPosition());
    }

    @Test
    public void leavingThePracticeBeforeItsItemsComeIsSafeAndEndsItsThreads() {
        Intent intent = new Intent(context, Homework_demo_Activity.class);
        intent.putExtra("id", "T1");
        // The demo screen is built and fully torn down while Outage covers UserTaskDetail; both of
        // its worker threads must then end.
        Outage.during(backend, "UserTaskDetail", () -> {
            ActivityController<Homework_demo_Activity> demo = Robolectric.buildActivity(Homework_demo_Activity.class, intent).setup();
            awaitAnswers();
            demo.pause().stop().destroy();
            await(() -> !demo.get().threadTwo.isAlive() && !demo.get().threadThree.isAlive());
        });
    }

    private static View item(RecyclerView items, int i) {
        // Idles the main looper so the layout manager has placed the item; findViewByPosition
        // returns null for an item that is not laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return items.getLayoutManager().findViewByPosition(i);
    }

    /** The page the homework shows now. */
    private static View page(Dohomework_Activity screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The current page is the first child of view_fragment.
        return ((ViewGroup) screen.findViewById(R.id.view_fragment)).getChildAt(0);
    }

    private static void recordPage(Dohomework_Activity screen, int amplitude) throws InterruptedException {
        // Same pattern as the other recordings: set the source, tap img_play to start, sleep about
        // a second, tap again to stop, then wait for the engine and the score.
        TestBackend.microphone(amplitude);
        page(screen).findViewById(R.id.img_play).performClick();
        assertTrue(screen.engine.isRunning());
        Thread.sleep(1000);
        page(screen).findViewById(R.id.img_play).performClick();
        await(() -> !screen.engine.isRunning());
        awaitAnswers();
    }

    /** Does and hands in the homework from its row, at this loudness; answers the result. */
    private JSONObject doHomework(Host host, String taskId, int amplitude) throws InterruptedException {
        Dohomework_Activity screen = start(Dohomework_Activity.class, open(host, list(host, R.id.expandablelist), taskId));
        // Moving on before the page has been recorded only shows a toast.
        page(screen).findViewById(R.id.tv_next).performClick();
        assertEquals("请先做完本段", ShadowToast.getTextOfLatestToast());
        recordPage(screen, amplitude);
        // img_pause replays the recording here: read_bar shows while it plays and goes back to
        // GONE when it ends.
        page(screen).findViewById(R.id.img_pause).performClick();
        awaitAnswers();
        assertEquals(View.VISIBLE, page(screen).findViewById(R.id.read_bar).getVisibility());
        await(() -> page(screen).findViewById(R.id.read_bar).getVisibility() == View.GONE);
        page(screen).findViewById(R.id.tv_next).performClick();
        // Page two is now showing, and tv_num reads "2".
        assertEquals("2", ((android.widget.TextView) page(screen).findViewById(R.id.tv_num)).getText().toString());
        page(screen).findViewById(R.id.tv_next).performClick();
        // Moving on from the last page before it has been recorded shows a different toast.
        assertEquals("请完成全部文章的朗读", ShadowToast.getTextOfLatestToast());
        recordPage(screen, amplitude);
        // With every page recorded, this tap starts Release_Activity.
        page(screen).findViewById(R.id.tv_next).performClick();
        Release_Activity release = start(Release_Activity.class, shadowOf(screen).getNextStartedActivity());
        published = ((TextView) release.findViewById(R.id.tv_score)).getText().toString();
        JSONArray results = backend.data.getJSONArray("taskResults");
        int before = results.size();
        // Publishing must add exactly one task result and finish the homework screen.
        click(release, R.id.btn_publish);
        assertEquals(before + 1, results.size());
        assertTrue(screen.isFinishing());
        return results.getJSONObject(before);
    }

    @Test
    public void doTheHomeworkAndHandItIn() throws Exception {
        Host host = tab();
        // Amplitude 1000 is used here, and each page's stored figures are checked against the
        // engine's raw JSON.
        JSONObject result = doHomework(host, "T2", 1000);
        assertEquals(user.getString("userId"), result.getString("userId"));
        for (Object o : result.getJSONArray("pages")) {
            JSONObject page = (JSONObject) o;
            JSONObject engine = JSON.parseObject(page.getString("json")).getJSONObject("result");
            assertEquals(engine.getJSONObject("fluency").getString("overall"), page.getString("fluency"));
            int clear = 0;
            // Clarity is the percentage of details whose overall score is above 80, using integer
            // division; for example, 2 of 3 gives 100 * 2 / 3 = 66.
            for (Object detail : engine.getJSONArray("details")) {
                clear += ((JSONObject) detail).getIntValue("overall") > 80 ? 1 : 0;
            }
            assertEquals(String.valueOf(100 * clear / engine.getJSONArray("details").size()), page.getString("clarity"));
        }
        ExpandableListView list = list(host, R.id.expandablelist);
        assertEquals("1", row(list, "T2").getTaskStatus());
        // Posting TABTWO makes the tab reload, so the finished row is up to date.
        EventBus.getDefault().post(MessageEvent.TABTWO);
        awaitAnswers();
        // A finished task now opens RoloWeb_Activity at TaskResult for its resultId, not the
        // homework screen.
        Intent page = open(host, list, "T2");
        assertEquals(RoloWeb_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "TaskResult?id=" + result.getString("resultId"), page.getStringExtra("url"));
        WebView view = start(RoloWeb_Activity.class, page).findViewById(R.id.webView);
        String html = TestBackend.page(page.getStringExtra("url"));
        // The result page shows the same score Release_Activity showed.
        assertTrue(html.contains("得分 " + published));
        // Uses the same last-app-link extraction as the role reading test, and the link starts the
        // ranking screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, html.replaceAll("(?s).*href=\"(app://[^\"]*)\".*", "$1"));
        // view.getContext() is the RoloWeb screen, which is the one that started the ranking.
        Ranking_Activity ranking = start(Ranking_Activity.class, shadowOf((Activity) view.getContext()).getNextStartedActivity());
        ListView rows = ranking.findViewById(R.id.listview);
        String ranked = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Rankingbean.ListBean entry = (Rankingbean.ListBean) rows.getAdapter().getItem(i);
            // ranked ends up holding the score of the last row with this user's nickname, and
            // stays null if there is no such row.
            ranked = entry.getUserName().equals(user.getString("userNickName")) ? entry.getScore() : ranked;
        }
        assertEquals(published, ranked);
    }

    @Test
    public void weakWordsAreRetriedUntilTheyPass() throws Exception {
        ErrorVoice_Activity none = start(ErrorVoice_Activity.class, new Intent(context, ErrorVoice_Activity.class));
        // Before any homework has been done, pulling up shows the no-data layout.
        TestBackend.pullUp(none);
        assertEquals(View.VISIBLE, none.findViewById(R.id.nodata_layout).getVisibility());
        JSONObject done = doHomework(tab(), "T5", 1000);
        ErrorVoice_Activity errors = start(ErrorVoice_Activity.class, new Intent(context, ErrorVoice_Activity.class));
        ExpandableListView list = list(errors, R.id.list);
        // Handing in T5 at amplitude 1000 leaves two weak words in the first group.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // A silent retry fails with a toast, and the word stays in the list.
        retry(errors, list, 0);
        assertEquals("扫除失败，请重新扫除", ShadowToast.getTextOfLatestToast());
        TestBackend.microphone(8000);
        retry(errors, list, 8000);
        assertEquals("错题扫除成功", ShadowToast.getTextOfLatestToast());
        // A retry at 8000 passes: the word leaves the list, and a share containing "cleared/" is
        // recorded on the user.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(user.getJSONArray("shares").toJSONString().contains("cleared/"));

        for (int i = 0; i < 5; i++) {
            // Adds five more copies of the result, each with a distinct resultId, so the weak-word
            // list reaches past one page.
            backend.data.getJSONArray("taskResults").add(((JSONObject) done.clone()).fluentPut("resultId", done.getString("resultId") + "x" + i));
        }
        ErrorVoice_Activity more = start(ErrorVoice_Activity.class, new Intent(context, ErrorVoice_Activity.class));
        TestBackend.failedPulls(more, "UserTaskErrorResult");
        assertEquals(11, list(more, R.id.list).getExpandableListAdapter().getChildrenCount(0));
    }

    private static void retry(ErrorVoice_Activity errors, ExpandableListView list, int amplitude) throws InterruptedException {
        TestBackend.microphone(amplitude);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The view is rebuilt from the adapter for each tap; the first tap starts the engine and
        // the second stops it.
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.img_play).performClick();
        assertTrue(errors.engine.isRunning());
        Thread.sleep(1000);
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.img_play).performClick();
        await(() -> !errors.engine.isRunning());
        awaitAnswers();
    }

    @Test
    public void aFailedPullOnTheMakeUpListIsMadeGoodByTheNext() {
        JSONArray tasks = backend.data.getJSONArray("tasks");
        JSONObject late = tasks.getJSONObject(5);
        // The task at index 5 must be T4, which is used as the template for the copies.
        assertEquals("T4", late.getString("taskId"));
        for (int i = 0; i < 9; i++) {
            // Nine copies named late-0 to late-8 give the make-up list more than one page.
            tasks.add(((JSONObject) late.clone()).fluentPut("taskId", "late-" + i));
        }
        try {
            MakeupList_Activity makeup = start(MakeupList_Activity.class, new Intent(context, MakeupList_Activity.class));
            TestBackend.failedPulls(makeup, "UserExceedTask");
            assertEquals(11, rows(list(makeup, R.id.expandablelist)).size());
        } finally {
            // Removing the copies in finally restores the task list for later tests, even if an
            // assertion fails.
            tasks.removeIf(task -> ((JSONObject) task).getString("taskId").startsWith("late-"));
        }
    }

    @Test
    public void aRecitedPageOfTwoCharactersShowsThem() {
        JSONArray pages = backend.data.getJSONArray("texts").getJSONObject(1).getJSONArray("pages");
        String first = pages.getString(0);
        // The first page of the second text is swapped for a two-character string and put back in
        // finally.
        pages.set(0, "静夜");
        try {
            Host host = tab();
            Dohomework_Activity screen = start(Dohomework_Activity.class, open(host, list(host, R.id.expandablelist), "T2"));
            // The page text is shown exactly as stored.
            assertEquals("静夜", ((TextView) page(screen).findViewById(R.id.tv_context)).getText().toString());
        } finally {
            pages.set(0, first);
        }
    }

    @Test
    public void makeUpListsTasksPastTheirEndAndOpensTheirScreens() {
        MakeupList_Activity makeup = start(MakeupList_Activity.class, new Intent(context, MakeupList_Activity.class));
        ExpandableListView list = list(makeup, R.id.expandablelist);
        // The make-up list groups late tasks into two month groups, with T4 first.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("T4", rows(list).get(0).getTaskId());
        assertEquals("T4", open(makeup, list, "T4").getStringExtra("id"));
        Intent test = open(makeup, list, "T7");
        // T7 opens the workbook list with classid "1", which holds a single item.
        assertEquals("1", test.getStringExtra("classid"));
        WorkbookList_Activity items = start(WorkbookList_Activity.class, test);
        assertEquals(1, ((RecyclerView) items.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
