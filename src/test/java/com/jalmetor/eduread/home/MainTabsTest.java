/*
 * Runs the main tabbed screen against the test backend. It checks the data each tab shows for a
 * user, leaving the screen or tapping before answers arrive, the class tab's picture and join
 * states, and the path from the launcher through login to a screen in every tab. Tests set up the
 * user and the backend's class and notice data first, build FrActivity, then read the tab
 * fragments' views by container id.
 */
package com.jalmetor.eduread.home;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.classgroup.AddClass_Activity;
import com.jalmetor.eduread.activity.home.Wantread_Activity;
import com.jalmetor.eduread.activity.homework.Homework_demo_Activity;
import com.jalmetor.eduread.activity.mine.Set_Activity;
import com.jalmetor.eduread.activity.record.ScoreDetail_Activity;
import com.jalmetor.eduread.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Outage;

import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void newDevice() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        // Marks the device as not new; only the launcher test turns this back on to reach the
        // welcome screen.
        Utils.saveIsNew(context, false);
    }

    private static String phone() {
        // 129 plus eight random digits from 10000000 to 99999998, so tests are unlikely to reuse a
        // registered phone.
        return "129" + (10000000 + (int) (Math.random() * 89999999));
    }

    private static View tab(FrActivity main, int fragment, int view) {
        // Each tab is a fragment found by its container id, and its views are searched inside the
        // fragment's own view.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(fragment);
        return tab.getView().findViewById(view);
    }

    private static String text(FrActivity main, int fragment, int view) {
        return ((TextView) tab(main, fragment, view)).getText().toString();
    }

    /**
     * Returns the controller rather than the activity so a test can pause and resume it.
     */
    private ActivityController<FrActivity> main() {
        ActivityController<FrActivity> controller = Robolectric.buildActivity(FrActivity.class, new Intent(context, FrActivity.class)).setup();
        awaitAnswers();
        return controller;
    }

    @Test
    public void theTabsShowTheServersDataForTheUser() {
        JSONObject user = TestBackend.loggedIn(context, phone());
        // Joining class 0 gives the class tab a class to show.
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        JSONObject page = new JSONObject();
        for (String key : new String[]{"accuracy", "clarity", "fluency", "volume", "speed"}) {
            page.put(key, "80");
        }
        page.put("stage_score", "90");
        page.put("json", "{\"result\":{\"details\":[]}}");
        // One committed task with 30 seconds of task time and one share are in place before the
        // screen opens.
        TestBackend.post("UserTaskCommit", "Uid", user.getString("userId"), "TaskId", "T1",
                "TaskResult", new JSONArray().fluentAdd(page.toJSONString()).toJSONString(), "TextId", "X1", "TaskTime", "30", "TaskAccuracy", "90");
        TestBackend.post("UserShareScoreCommit", "Uid", user.getString("userId"));
        ActivityController<FrActivity> controller = main();
        FrActivity main = controller.get();

        // One share gives the home counter 5; a second share with Type 100 shows as 10 only after
        // a pull-down refresh.
        assertEquals("5", text(main, R.id.home_fragment, R.id.tv_num));
        assertEquals(2, ((LinearLayout) tab(main, R.id.home_fragment, R.id.ly_dots)).getChildCount());
        assertEquals(View.VISIBLE, tab(main, R.id.home_fragment, R.id.ly_three).getVisibility());
        assertEquals(3, ((ListView) tab(main, R.id.home_fragment, R.id.recyclerview)).getAdapter().getCount());
        assertEquals(3, ((ListView) tab(main, R.id.home_fragment, R.id.recyclertwo)).getAdapter().getCount());
        TestBackend.post("UserShareScoreCommit", "Uid", user.getString("userId"), "Type", "100", "ShareId", "0");
        TestBackend.pullDown(main.getSupportFragmentManager().findFragmentById(R.id.home_fragment).getView());
        assertEquals("10", text(main, R.id.home_fragment, R.id.tv_num));

        click(main, R.id.tab3);
        assertTrue(main.findViewById(R.id.icon3).isSelected());
        // The record tab repeats the 10 points, counts the one committed task and shows its 30
        // seconds.
        assertEquals("你好~" + user.getString("userNickName") + "同学", text(main, R.id.record_fagment, R.id.nickname));
        assertEquals("10", text(main, R.id.record_fagment, R.id.score_num));
        assertEquals("1", text(main, R.id.record_fagment, R.id.jl_complete));
        assertEquals("30", text(main, R.id.record_fagment, R.id.jl_time));

        click(main, R.id.tab4);
        assertEquals("实验小学", text(main, R.id.class_fagment, R.id.tv_school));
        // The expected count is read from the backend's member list, which the test itself
        // changed.
        assertEquals(backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").size() + "人",
                text(main, R.id.class_fagment, R.id.btn_age));
        assertEquals(backend.data.getJSONArray("notices").getJSONObject(0).getString("content"), text(main, R.id.class_fagment, R.id.tv_text));
        assertEquals(View.VISIBLE, tab(main, R.id.class_fagment, R.id.img_three).getVisibility());

        click(main, R.id.tab5);
        assertEquals(user.getString("userNickName"), text(main, R.id.mine_fragment, R.id.tv_name));
        assertEquals("3", text(main, R.id.mine_fragment, R.id.btn_num));
        // The unread badge shows 3 in the texta28 colour.
        assertEquals(context.getColor(R.color.texta28), ((ColorDrawable) tab(main, R.id.mine_fragment, R.id.btn_num).getBackground()).getColor());
        for (Object message : user.getJSONArray("messages")) {
            TestBackend.post("UserMessageInfo", "Id", ((JSONObject) message).getString("id"));
        }
        // After every message is read on the backend, pausing and resuming makes the mine tab
        // fetch again, and with nothing unread the badge is gone.
        controller.pause().resume();
        awaitAnswers();
        assertEquals(View.GONE, tab(main, R.id.mine_fragment, R.id.btn_num).getVisibility());
    }

    @Test
    public void leavingBeforeTheAnswersComeIsSafe() {
        JSONObject user = TestBackend.loggedIn(context, phone());
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        // The screen is built and destroyed inside the Outage.late scopes for HomeIndex and
        // UserInClassList, and awaitAnswers then lets their answers be handled; the test passes
        // only if nothing throws once the screen is gone.
        Outage.late(backend, "HomeIndex", () -> Outage.late(backend, "UserInClassList", () ->
                Robolectric.buildActivity(FrActivity.class, new Intent(context, FrActivity.class)).setup().pause().stop().destroy()));
        awaitAnswers();
    }

    @Test
    public void aClassNoticeWithFourPicturesShowsThreeAfterAClassWithNone() {
        JSONObject user = TestBackend.loggedIn(context, phone());
        JSONArray classes = backend.data.getJSONArray("classes");
        classes.getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        classes.getJSONObject(1).getJSONArray("members").add(user.getString("userId"));
        // A fourth image on the first notice; the finally removes it so the notice is left as it
        // was.
        JSONArray images = backend.data.getJSONArray("notices").getJSONObject(0).getJSONArray("images");
        images.add("notice-4.png");
        try {
            // Starting on class 2, whose notice has no pictures, the first image slot is hidden.
            Utils.saveMyFriendGroupId(context, "2");
            FrActivity main = main().get();
            click(main, R.id.tab4);
            android.view.ViewGroup rows = (android.view.ViewGroup) tab(main, R.id.class_fagment, R.id.ly_class);
            assertEquals(View.INVISIBLE, tab(main, R.id.class_fagment, R.id.img_one).getVisibility());
            // Tapping the first class row switches to it, and its notice with four images fills
            // all three slots.
            rows.getChildAt(0).findViewById(R.id.tv_text).performClick();
            awaitAnswers();
            for (int image : new int[]{R.id.img_one, R.id.img_two, R.id.img_three}) {
                assertEquals(View.VISIBLE, tab(main, R.id.class_fagment, image).getVisibility());
            }
        } finally {
            images.remove("notice-4.png");
        }
    }

    @Test
    public void aNoticeTappedBeforeTheClassLoadsOpensNothing() {
        JSONObject user = TestBackend.loggedIn(context, phone());
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        // While GetClassInfoById is under Outage.during, tapping the notice before the class has
        // loaded starts no screen.
        Outage.during(backend, "GetClassInfoById", () -> {
            FrActivity main = main().get();
            click(main, R.id.tab4);
            tab(main, R.id.class_fagment, R.id.ly_three).performClick();
            awaitAnswers();
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }

    @Test
    public void withNoClassTheJoinPromptShows() {
        // Logged in but in no class, the class tab shows its join prompt.
        TestBackend.loggedIn(context, phone());
        FrActivity main = main().get();
        click(main, R.id.tab4);
        assertEquals(View.VISIBLE, tab(main, R.id.class_fagment, R.id.ly_join).getVisibility());
    }

    /** Taps the view in the tab and answers the screen it started. */
    private static String opens(FrActivity main, int fragment, int view) {
        tab(main, fragment, view).performClick();
        awaitAnswers();
        // Throws if nothing was started, as getNextStartedActivity then gives null.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fromTheLauncherThroughLoginToEveryArea() {
        String phone = phone();
        // The user exists on the backend but the device is not logged in, so the homework tab
        // sends to the login screen.
        JSONObject user = backend.newUser(phone, "secret1");
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        Utils.saveIsNew(context, true);
        // TestBackend.launch supplies the launcher intent; with the new flag on, Start_Activity
        // shows its start button.
        Start_Activity welcome = Robolectric.buildActivity(Start_Activity.class, TestBackend.launch(context)).setup().get();
        click(welcome, R.id.btn_start);
        FrActivity main = Robolectric.buildActivity(FrActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        awaitAnswers();
        click(main, R.id.tab2);
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), gate.getComponent().getClassName());
        MainActivity login = Robolectric.buildActivity(MainActivity.class, gate).setup().get();
        ((TextView) login.findViewById(R.id.et_num)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        click(login, R.id.btn_login);
        // Login finishes its own screen and goes back to the main screen already built, whose tabs
        // then load the user's data.
        assertTrue(login.isFinishing());
        awaitAnswers();

        assertEquals(Wantread_Activity.class.getName(), opens(main, R.id.home_fragment, R.id.rl_wyld));
        click(main, R.id.tab2);
        assertTrue(main.findViewById(R.id.icon2).isSelected());
        Fragment homework = main.getSupportFragmentManager().findFragmentById(R.id.homework_fragment);
        android.widget.ExpandableListView tasks = homework.getView().findViewById(R.id.expandablelist);
        // The row is built straight from the adapter, so the first task's view exists even if its
        // group is collapsed.
        View row = tasks.getExpandableListAdapter().getChildView(0, 0, false, null, tasks);
        row.findViewById(R.id.ly_homework).performClick();
        assertEquals(Homework_demo_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.tab3);
        assertEquals(ScoreDetail_Activity.class.getName(), opens(main, R.id.record_fagment, R.id.rl_jfmx));
        click(main, R.id.tab4);
        assertEquals(AddClass_Activity.class.getName(), opens(main, R.id.class_fagment, R.id.add));
        click(main, R.id.tab5);
        assertEquals(Set_Activity.class.getName(), opens(main, R.id.mine_fragment, R.id.img_set));
    }
}
