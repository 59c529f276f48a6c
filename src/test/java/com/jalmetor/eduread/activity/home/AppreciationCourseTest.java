/*
 * Tests the appreciation screens (category list, content list, detail page with like, play and
 * time spent) and the course screens (list and study page with first-study points). Both lists are
 * checked for paging after refused pulls, and logged-out taps are checked to open the login. Each
 * test starts from a cleared device; tests that need a user log in a new one through the login
 * screen. Backend data that a test changes is put back so that later tests see the same lists.
 */
package com.jalmetor.eduread.activity.home;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.bean.Classicbean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppreciationCourseTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void start() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
    }

    /** The screen as Home starts it (no extras), its first page loaded. */
    private <T extends android.app.Activity> T home(Class<T> type) {
        // No extras, as Home starts it; answers are awaited so the first page is in the list.
        T screen = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
        awaitAnswers();
        return screen;
    }

    /** Taps the row and answers the Intent it started. */
    private static Intent tap(android.app.Activity screen, int row) {
        AbsListView list = screen.findViewById(R.id.listview);
        // Passes the row as both position and id, then reads the Intent the click recorded.
        list.performItemClick(list, row, row);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static int count(android.app.Activity screen) {
        return ((AbsListView) screen.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private ActivityController<ClassicDetail_Activity> detail(Intent intent) {
        ActivityController<ClassicDetail_Activity> controller = Robolectric.buildActivity(ClassicDetail_Activity.class, intent).setup();
        awaitAnswers();
        return controller;
    }

    private static int likeIcon(ClassicDetail_Activity detail) {
        // Reports which drawable resource the like icon was set from.
        return shadowOf(((ImageView) detail.findViewById(R.id.img_zan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesContentsLikeOncePlayAndTimeSpent() {
        JSONObject user = TestBackend.loggedIn(context, "13400000001");
        ClassicList_Activity categories = home(ClassicList_Activity.class);
        assertEquals(10, count(categories));
        // A refused pull down and pull up, then an answered pull up: afterwards the list must hold
        // every category, not the first 10 twice.
        TestBackend.failedPulls(categories, "AppreciationList");
        assertEquals(backend.data.getJSONArray("appreciation").size(), count(categories));

        Classic_Activity contents = Robolectric.buildActivity(Classic_Activity.class, tap(categories, 0)).setup().get();
        awaitAnswers();
        assertEquals(3, count(contents));
        Intent open = tap(contents, 0);
        // Opens the detail while AppreciationContent is refused to check that share opens nothing
        // for unloaded content.
        TestBackend.sharesNothingUnloaded(open, "AppreciationContent");
        ActivityController<ClassicDetail_Activity> controller = detail(open);
        ClassicDetail_Activity detail = controller.get();
        WebView web = detail.findViewById(R.id.webView);
        assertEquals(backend.baseUrl() + "Appreciation?id=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.drawable.nozan, likeIcon(detail));

        // A like gives 2 points on the server and updates the like count of the row in the content
        // list to 1.
        click(detail, R.id.img_zan);
        assertEquals("点赞成功,增加了2积分", ShadowToast.getTextOfLatestToast());
        assertEquals(2, user.getIntValue("score"));
        Classicbean.ListBean row = contents.list.get(0);
        assertEquals("1", row.getLike_number());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://play/1");
        awaitAnswers();
        assertEquals("您增加了1积分", ShadowToast.getTextOfLatestToast());
        assertEquals("1", row.getHear_number());
        assertEquals(3, user.getIntValue("score"));

        // Pausing and stopping the detail sends the time spent, which the server stores under key
        // 2 of usedTime.
        controller.pause().stop();
        awaitAnswers();
        assertTrue(user.getJSONObject("usedTime").containsKey("2"));

        // Reopening shows the liked icon and text, so a second like cannot be made.
        ClassicDetail_Activity again = detail(open).get();
        assertEquals(R.drawable.classic_like, likeIcon(again));
        assertEquals("已经点过赞了~", ((TextView) again.findViewById(R.id.tv_zan)).getText().toString());
    }

    @Test
    public void coursesPageAndAFirstStudyGainsPoints() {
        JSONObject user = TestBackend.loggedIn(context, "13400000002");
        CourseList_Activity courses = home(CourseList_Activity.class);
        assertEquals(10, count(courses));
        TestBackend.failedPulls(courses, "CourseList");
        // After the refused pulls one answered pull up adds the next page: 10 plus 1 gives 11.
        assertEquals(11, count(courses));

        Intent open = tap(courses, 0);
        TestBackend.sharesNothingUnloaded(open, "CourseDetail");
        ActivityController<StudyCourse_Activity> controller = Robolectric.buildActivity(StudyCourse_Activity.class, open).setup();
        awaitAnswers();
        assertEquals(backend.baseUrl() + "Course?id=1",
                shadowOf((WebView) controller.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // The first open of a course grants 3 points.
        assertEquals("您增加了3积分", ShadowToast.getTextOfLatestToast());
        assertEquals(3, user.getIntValue("score"));
        controller.pause().stop();
        awaitAnswers();
        assertTrue(user.getJSONObject("usedTime").containsKey("1"));

        // Clearing toasts lets the second open prove that no points toast appears and the score
        // stays 3.
        ShadowToast.reset();
        Robolectric.buildActivity(StudyCourse_Activity.class, open).setup();
        awaitAnswers();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, user.getIntValue("score"));
    }

    @Test
    public void aFailedPullOnAContentListIsMadeGoodByTheNext() {
        JSONArray contents = backend.data.getJSONArray("appreciation").getJSONObject(1).getJSONArray("contents");
        // Adds ten copies, more-0 to more-9, so the second category needs a second page; 12 counts
        // these plus the category's own entries.
        for (int i = 0; i < 10; i++) {
            contents.add(((JSONObject) contents.getJSONObject(0).clone()).fluentPut("appContrenId", "more-" + i));
        }
        try {
            Intent category = new Intent(context, Classic_Activity.class);
            category.putExtra("id", "2");
            Classic_Activity list = Robolectric.buildActivity(Classic_Activity.class, category).setup().get();
            awaitAnswers();
            TestBackend.failedPulls(list, "AppreciationContentList");
            assertEquals(12, count(list));
        } finally {
            // The copies are removed even on failure, since the backend data is shared by later
            // tests.
            contents.removeIf(content -> ((JSONObject) content).getString("appContrenId").startsWith("more-"));
        }
    }

    @Test
    public void loggedOutTapsOpenTheLogin() {
        Intent category = new Intent(context, Classic_Activity.class);
        category.putExtra("id", "1");
        category.putExtra("title", "古诗词");
        Classic_Activity contents = Robolectric.buildActivity(Classic_Activity.class, category).setup().get();
        awaitAnswers();
        // With no login, a content row and a course row each start MainActivity instead of their
        // detail screen.
        assertEquals(MainActivity.class.getName(), tap(contents, 0).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tap(home(CourseList_Activity.class), 0).getComponent().getClassName());
    }
}
