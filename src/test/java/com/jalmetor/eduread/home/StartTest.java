/*
 * Robolectric tests of the app's start path against a test backend: the welcome screen, the ad
 * countdown, the update offer, crash reports, and the main screen's tabs and back key. Each test
 * first runs newDevice. Most then ask TestBackend.launch for the intent that the launch picks and
 * build that screen with start, which checks the intent's target. Results are read from the Utils
 * preferences, from the intents, dialogs and toasts that Robolectric records, and from
 * backend.data. Tests that edit backend.data or stop the backend restore it in a finally block, so
 * a failing step doesn't leave altered data for later tests.
 */
package com.jalmetor.eduread.home;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.home.WebView_Activity;
import com.jalmetor.eduread.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.jalmetor.eduread.TestBackend.await;
import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application, used by every step of a test, so values saved through Utils in
     * one step are visible to the next.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Handle whose data tree the tests edit directly to shape what the backend serves; set before
     * each test.
     */
    private Backend backend;

    @Before
    public void newDevice() {
        // TestBackend.get runs before newDevice, and it is also the call
        // withTheServerDownTheSplashStillMovesOn makes to bring the backend back after stop.
        backend = TestBackend.get();
        TestBackend.newDevice(context);
    }

    /**
     * Builds an activity only if the intent really targets it. A launch that picks another screen
     * fails here and names both classes, rather than building the wrong one. An intent with no
     * component throws here. setup runs the activity through create, start and resume, and
     * awaitAnswers runs before the screen is returned.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        awaitAnswers();
        return screen;
    }

    @Test
    public void aFirstLaunchWelcomesThenTheMainScreenAndALaterOneSkipsTheWelcome() {
        Intent next = TestBackend.launch(context);
        // The count of 60 and the version "1.1" are read right after the launch, before any screen
        // is built.
        assertEquals("60", String.valueOf(Utils.getcount(context)));
        assertEquals("1.1", Utils.getVersionCode(context));
        // On a first launch, start's own check proves that the launch picked the welcome screen.
        Start_Activity welcome = start(Start_Activity.class, next);
        click(welcome, R.id.btn_start);
        assertEquals(FrActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Tapping start clears the first-launch flag, and that is why the second launch below no
        // longer picks the welcome screen.
        assertFalse(Utils.getIsNew(context));
        // Waits until an ad image URL is stored, so the second launch may route to the ad screen;
        // the test only requires that it is not the welcome screen.
        await(() -> !Utils.getADImageUrl(context).isEmpty());
        assertFalse(Start_Activity.class.getName().equals(TestBackend.launch(context).getComponent().getClassName()));
    }

    @Test
    public void aConfigWithoutAWordScoreKeepsThePassMarkAndStillTagsTheClasses() {
        // 10000000 plus a random value below 89999999 always has eight digits, from 10000000 to
        // 99999998, so the id is 11 characters starting with 128, and each run uses a fresh user.
        JSONObject user = TestBackend.loggedIn(context, "128" + (10000000 + (int) (Math.random() * 89999999)));
        // Putting the user into the first class's members is what makes the launch tag that class.
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        // A count of 70 differs from the 60 a plain launch gives, so the assertion below shows
        // that a config without wordScore leaves the stored value as it is.
        Utils.savecount(context, 70);
        // remove returns the old value, which the finally puts back even if the launch throws.
        Object score = backend.data.getJSONObject("config").remove("wordScore");
        try {
            TestBackend.launch(context);
        } finally {
            backend.data.getJSONObject("config").put("wordScore", score);
        }
        assertEquals(70, Utils.getcount(context));
        assertTrue(context.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getStringSet("tags", null).contains("class_1"));
    }

    @Test
    public void aStoredAdShowsItsCountdownThenTheMainScreen() throws Exception {
        // Clears the first-launch flag so that the launch goes past the welcome screen.
        Utils.saveIsNew(context, false);
        TestBackend.launch(context);
        await(() -> !Utils.getADImageUrl(context).isEmpty());
        // The first launch only stores the ad URL; this second launch must pick the ad screen.
        ADActivity ad = start(ADActivity.class, TestBackend.launch(context));
        assertNotNull(((ImageView) ad.findViewById(R.id.start_img)).getDrawable());
        assertTrue(((TextView) ad.findViewById(R.id.start_time)).getText().toString().startsWith("3"));
        // The countdown runs out and finishes the screen, which then starts the main screen.
        await(ad::isFinishing);
        assertEquals(FrActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        ADActivity tapped = start(ADActivity.class, new Intent(context, ADActivity.class));
        // A tap starts two activities in order. Robolectric's getNextStartedActivity removes each
        // intent from its queue, so the first call yields the web page and the second yields the
        // main screen.
        click(tapped, R.id.start_img);
        Intent page = shadowOf(tapped).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.host() + "/page/ad", page.getStringExtra("url"));
        assertEquals(FrActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());

        // The URL is cleared both on the device and on the server, so nothing can bring an ad back
        // before the launch, which then goes straight to the main screen.
        Utils.saveADImageUrl(context, "");
        backend.data.getJSONObject("ad").put("ad_image", "");
        try {
            assertEquals(FrActivity.class.getName(), TestBackend.launch(context).getComponent().getClassName());
        } finally {
            backend.data.getJSONObject("ad").put("ad_image", "/files/ad.png");
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndAPackageNotOfThisAppFails() {
        TestBackend.launch(context);
        // Building the main screen after a launch is what brings up the update dialog that is read
        // next.
        start(FrActivity.class, new Intent(context, FrActivity.class));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        View dialog = shadowOf(offer).getView();
        assertEquals("v1.1", ((TextView) dialog.findViewById(R.id.ver_code)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.updata_content)).getText().toString().contains("新增角色朗读"));
        View confirm = dialog.findViewById(R.id.updata_confirm);
        // The confirm button must have a width and lie fully inside the dialog window on both
        // axes, so it can't be cut off.
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        View window = offer.getWindow().getDecorView();
        assertTrue(confirm.getWidth() > 0 && at[0] >= 0 && at[0] + confirm.getWidth() <= window.getWidth());
        assertTrue(at[1] + confirm.getHeight() <= window.getHeight());
        confirm.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressbar_updata).getVisibility());
        // By the time the failure toast shows, the content text already ends with 100 %, so the
        // failure comes after the whole file has arrived.
        await(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) dialog.findViewById(R.id.updata_content)).getText().toString().endsWith("100 %"));
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void aCrashIsKeptAndSentOnTheNextStart() {
        Utils.saveIsNew(context, false);
        TestBackend.launch(context);
        // Calling the default handler directly, rather than throwing, keeps the test thread alive
        // while the handler stores the crash log.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(Utils.getLog(context).contains("boom"));
        // Starting the main screen sends the stored log as the last error report and then empties
        // it.
        start(FrActivity.class, new Intent(context, FrActivity.class));
        JSONArray reports = backend.data.getJSONArray("errorReports");
        assertTrue(reports.getJSONObject(reports.size() - 1).getString("ReportData").contains("boom"));
        assertEquals("", Utils.getLog(context));
    }

    @Test
    public void withTheServerDownTheSplashStillMovesOn() {
        TestBackend.stop();
        try {
            // Even with no backend, the launch still picks the welcome screen.
            assertEquals(Start_Activity.class.getName(), TestBackend.launch(context).getComponent().getClassName());
        } finally {
            TestBackend.get();
        }
    }

    @Test
    public void gatedTabsAskForLoginAndBackTwiceFinishes() {
        Utils.saveIsNew(context, false);
        FrActivity main = start(FrActivity.class, new Intent(context, FrActivity.class));
        // Each gated tab starts the login screen instead of switching, so the first tab stays
        // selected.
        for (int tab : new int[]{R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5}) {
            click(main, tab);
            assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(main.findViewById(R.id.icon1).isSelected());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException that carries the status, so the test JVM
        // survives. checkPermission is overridden to allow everything else, including restoring
        // the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            // The second back press within the toast's window exits with status 0 and finishes the
            // activity.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
