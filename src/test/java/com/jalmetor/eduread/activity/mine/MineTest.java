/*
 * Drives the profile, reading history, messages, settings and about screens under Robolectric
 * against the test backend, checking both what each screen shows and what the backend's record for
 * the user holds afterwards. Each test logs a fresh user in and builds its first screen with
 * start. Any screen that screen opens is then built from the intent it recorded, so each hop is
 * checked against the class it was meant to reach. The user object is read after saves, so the
 * assertions expect it to follow the backend's stored record.
 */
package com.jalmetor.eduread.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.home.RoloWeb_Activity;
import com.jalmetor.eduread.activity.home.WebView_Activity;
import com.jalmetor.eduread.home.FrActivity;
import com.jalmetor.eduread.utils.Utils;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Robolectric's application, used for intents, storage paths and the saved login state.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;
    private JSONObject user;

    @Before
    public void logIn() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        // The suffix is 10000000 plus a random int from 0 to 89999998, so the phone is 130
        // followed by eight digits, e.g. 13012345678, and tests are unlikely to log in with a
        // phone already registered.
        user = TestBackend.loggedIn(context, "130" + (10000000 + (int) (Math.random() * 89999999)));
    }

    /** The screen as the mine tab or its caller starts it. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails if the intent names another screen, so a wrong navigation is caught before
        // anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume; awaitAnswers then lets backend
        // replies reach it before the caller asserts.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        awaitAnswers();
        return screen;
    }

    private <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * The edit screen is built from the intent personal started after the row click, so the row
     * must be the one that opens it.
     */
    private void rename(Personal_Activity personal, int row, int field, String text) {
        click(personal, row);
        Changename_Activity change = start(Changename_Activity.class, shadowOf(personal).getNextStartedActivity());
        type(change, field, text);
        click(change, R.id.img_save);
    }

    @Test
    public void editNameIntroductionSexBirthdayAndPicture() throws Exception {
        Personal_Activity personal = start(Personal_Activity.class);
        // Clicking img_save with no edits leaves the latest dialog closed, and a fresh user's sex
        // starts as "1".
        click(personal, R.id.img_save);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", user.getString("userSex"));
        // An empty nickname is refused with a toast; only the two later renames reach the user
        // record.
        rename(personal, R.id.ly_name, R.id.et_name, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        rename(personal, R.id.ly_name, R.id.et_name, "小明");
        rename(personal, R.id.ly_text, R.id.et_text, "我爱朗读");
        assertEquals("小明", user.getString("userNickName"));
        assertEquals("我爱朗读", user.getString("userIntroduce"));

        click(personal, R.id.ly_sex);
        // Item 1 of the list dialog is stored as sex "2".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        awaitAnswers();
        assertEquals("2", user.getString("userSex"));

        click(personal, R.id.ly_birthday);
        AlertDialog birthday = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = (DatePicker) shadowOf(birthday).getView();
        // DatePicker months start at 0, so month 5 is June and the label reads 2015-06-01.
        picker.updateDate(2015, 5, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnswers();
        assertEquals("2015-06-01", ((TextView) personal.findViewById(R.id.tv_birthday)).getText().toString());
        // The backend keeps the birthday in the form Utils.getStringToDate gives, not as the
        // displayed text.
        assertEquals(Utils.getStringToDate("2015-06-01"), user.getString("userBirthday"));

        // A 300 by 200 PNG in the public Pictures folder gives the image selector a picture to
        // show at grid position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "face.png"))) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(personal, R.id.avatar);
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        ImgSelActivity selector = start(ImgSelActivity.class, pick);
        GridView grid = (GridView) shadowOf(selector).getContentView();
        grid.performItemClick(grid, 0, 0);
        assertTrue(selector.isFinishing());
        // The selector's result intent is handed to personal by hand, as the two built activities
        // are not linked by Robolectric.
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // A second wait lets any call started while the first answers were handled finish too.
        awaitAnswers();
        awaitAnswers();
        // The upload is stored as a server path, and the head URL is that path on the backend
        // host.
        assertTrue(user.getString("userImage").startsWith("/files/upload-"));
        assertEquals(backend.host() + user.getString("userImage"), Utils.getHeadUrl(context));
    }

    @Test
    public void myReadingsOpenTheirResultPage() {
        JSONObject reading = null;
        // Eleven commits so the list needs a second page; reading ends as the answer to the last
        // one.
        for (int i = 0; i < 11; i++) {
            reading = JSONObject.parseObject(TestBackend.post("ReadingRoleCommit", "Uid", user.getString("userId"), "Score", "88",
                    "ReadingId", "2", "ResultJson", "[]", "Url", "", "AudioTime", "3"));
        }
        MyRead_Activity mine = start(MyRead_Activity.class);
        ListView list = mine.findViewById(R.id.listview);
        // The first page holds 10; the eleventh only shows after failedPulls.
        assertEquals(10, list.getAdapter().getCount());
        TestBackend.failedPulls(mine, "UserReadingRoleList");
        assertEquals(11, list.getAdapter().getCount());
        list.performItemClick(list, 0, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        // Position 0 opens the last committed reading, so the list is newest first.
        assertEquals(reading.getString("readId"), open.getStringExtra("id"));
        RoloWeb_Activity page = start(RoloWeb_Activity.class, open);
        // The result page loads RoleResult for that id under the backend's base URL.
        assertEquals(backend.baseUrl() + "RoleResult?id=" + reading.getString("readId"),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aMessageOpensAndTheUnreadCountFalls() {
        // Ten read copies of the first message, ids old-0 to old-9, are appended; the 13 rows
        // after failedPulls mean the user started with three.
        for (int i = 0; i < 10; i++) {
            JSONObject old = (JSONObject) user.getJSONArray("messages").getJSONObject(0).clone();
            user.getJSONArray("messages").add(old.fluentPut("id", "old-" + i).fluentPut("isRead", "1"));
        }
        MyMessage_Activity messages = start(MyMessage_Activity.class);
        ListView list = messages.findViewById(R.id.listview);
        assertEquals(10, list.getAdapter().getCount());
        TestBackend.failedPulls(messages, "UserMessageList");
        assertEquals(13, list.getAdapter().getCount());
        // Opening position 1 drops the unread count to 2, one below the three unread a fresh user
        // has (the mine tab badge shows 3 in MainTabsTest).
        list.performItemClick(list, 1, 1);
        MessageDetail_Activity detail = start(MessageDetail_Activity.class, shadowOf(messages).getNextStartedActivity());
        assertEquals("朗读比赛", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", JSONObject.parseObject(TestBackend.post("MessageRedCount", "user_id", user.getString("userId"))).getString("notRedCount"));
    }

    /**
     * The settings dialogs are support-library AlertDialogs, unlike the framework ones on the
     * profile screen, so the cast differs.
     */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnswers();
    }

    @Test
    public void settingsCachePasswordFeedbackTermsAndLogout() throws Exception {
        // 2048 zero bytes in the cache dir show as 2.00KB, since 2048 / 1024 = 2.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "page.tmp"))) {
            out.write(new byte[2048]);
        }
        Set_Activity settings = start(Set_Activity.class);
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.tv_load)).getText().toString());
        click(settings, R.id.ly_qchc);
        confirm();
        // Idling the main looper for a second runs tasks posted with a delay before the toast and
        // the size are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_load)).getText().toString());

        click(settings, R.id.ly_change);
        Changepwd_Activity password = start(Changepwd_Activity.class, shadowOf(settings).getNextStartedActivity());
        type(password, R.id.old_pwd, "secret1");
        type(password, R.id.new_old, "newpass1");
        type(password, R.id.right_old, "newpass2");
        click(password, R.id.btn_go);
        // The new password and its confirmation differ, so the change is refused with a toast.
        assertEquals("新密码和确认新密码不同", ShadowToast.getTextOfLatestToast());
        type(password, R.id.right_old, "newpass1");
        click(password, R.id.btn_go);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        TestBackend.post("UserLogin", "PhoneNumber", user.getString("phone"), "Password", "newpass1");

        click(settings, R.id.ly_yjfk);
        Feedback_activity feedback = start(Feedback_activity.class, shadowOf(settings).getNextStartedActivity());
        click(feedback, R.id.btn_go);
        assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_text, "希望多一些课文");
        click(feedback, R.id.btn_go);
        // The feedback text lands in the backend's feedback array.
        assertTrue(backend.data.getJSONArray("feedback").toJSONString().contains("希望多一些课文"));

        click(settings, R.id.ly_fwtk);
        assertEquals(Service_Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Logging out returns to the login screen, clears the saved login flag and removes the
        // user's push token on the backend.
        click(settings, R.id.ly_out);
        confirm();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Utils.getIsLogin(context));
        assertNull(user.getString("pushToken"));
    }

    @Test
    public void aboutAndContactUs() {
        About_Activity about = start(About_Activity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        FrActivity main = start(FrActivity.class);
        // Contact us is reached from the mine tab of the main screen, not from the about screen.
        click(main, R.id.tab5);
        main.getSupportFragmentManager().findFragmentById(R.id.mine_fragment).getView().findViewById(R.id.ly_demo).performClick();
        WebView_Activity page = start(WebView_Activity.class, shadowOf(main).getNextStartedActivity());
        // Fetches the page the web screen loaded and checks it shows the backend's contact phone.
        String contact = TestBackend.page(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(contact.contains(backend.data.getJSONObject("contact").getString("phone")));
    }
}
