/*
 * Drives the account screens end to end against the test backend: registration, password login,
 * code login with class tags, password reset, and input mistakes. Each test starts from a cleared
 * device. Helpers chain so that gate opens the login screen and open follows a tapped link into
 * the next screen. code asks the server for an SMS code and types the code the backend issued, and
 * assertLoggedIn checks the saved login, the closed screen and the push token the server received.
 */
package com.jalmetor.eduread.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.utils.Utils;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        backend = TestBackend.get();
        // The backend lives for the whole run, so only the device-side login is reset between
        // tests; server users remain, which is why each test uses its own phone number.
        TestBackend.newDevice(context);
    }

    @org.junit.After
    public void endCountdowns() throws InterruptedException {
        // Runs after each test, failed ones included, so that a code button's countdown from this
        // test cannot reach a screen built by the next one.
        TestBackend.finishCountdowns();
    }

    /** The login screen as a login-gated tap opens it. */
    private MainActivity gate() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
    }

    /** Taps the view, then builds the screen that the tap started from its Intent. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks which screen the tap asked for before building it, so a wrong link fails here and
        // not in a later findViewById.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Asks the server for a code of this Type and types it in. */
    private void code(Activity screen, int phoneId, int codeId, String phone, String type) {
        type(screen, phoneId, phone);
        click(screen, R.id.btn_code);
        // The toast shows the server accepted the code request; only then does the backend hold a
        // code for this phone and type to read back.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(screen, codeId, backend.smsCode(phone, type));
    }

    /** The app holds the user, the screen has closed, and the server has the device's push token. */
    private void assertLoggedIn(JSONObject user, Activity screen) {
        assertTrue(Utils.getIsLogin(context));
        assertEquals(user.getString("userId"), Utils.getUserId(context));
        assertTrue(screen.isFinishing());
        // The push token reaches the server in a request made after login, so answers are awaited
        // before comparing.
        awaitAnswers();
        assertEquals(context.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getString("token", null),
                user.getString("pushToken"));
    }

    private MainActivity passwordLogin(String phone, String password) {
        MainActivity login = gate();
        type(login, R.id.et_num, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void registerWithTheSmsCode() {
        Regist_Activity regist = open(gate(), R.id.tv_regist, Regist_Activity.class);
        // The type string differs per flow in these tests: "1" for registration, "4" for code
        // login, "2" for password reset.
        code(regist, R.id.etphone, R.id.etcode, "13700000001", "1");
        type(regist, R.id.et_password, "abc123");
        click(regist, R.id.btn_regist);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = TestBackend.user("13700000001");
        // The server keeps the password exactly as typed.
        assertEquals("abc123", user.getString("password"));
        assertLoggedIn(user, regist);
    }

    @Test
    public void logInWithThePassword() {
        JSONObject user = backend.newUser("13700000002", "secret1");
        MainActivity login = passwordLogin("13700000002", "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn(user, login);
    }

    @Test
    public void logInWithAnSmsCodeSetsTheClassTags() {
        JSONObject user = backend.newUser("13700000003", "secret1");
        // Adding the user to the first class before login lets the test check that login writes
        // that class's tag, expected as class_1.
        backend.data.getJSONArray("classes").getJSONObject(0).getJSONArray("members").add(user.getString("userId"));
        MainActivity login = gate();
        // btn_two switches the login screen to its code form, whose fields are et_phone and
        // et_code.
        click(login, R.id.btn_two);
        code(login, R.id.et_phone, R.id.et_code, "13700000003", "4");
        click(login, R.id.btn_login);
        assertLoggedIn(user, login);
        assertTrue(context.getSharedPreferences("XGPush", Context.MODE_PRIVATE)
                .getStringSet("tags", null).contains("class_1"));
    }

    @Test
    public void resetTheForgottenPassword() {
        backend.newUser("13700000004", "oldpass");
        Forget_Activity forget = open(gate(), R.id.tv_forget, Forget_Activity.class);
        code(forget, R.id.et_phone, R.id.et_code, "13700000004", "2");
        type(forget, R.id.et_password, "newpass");
        click(forget, R.id.btn_login);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());

        // The old password must now be refused and leave the device logged out, while the new one
        // logs in.
        passwordLogin("13700000004", "oldpass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.getIsLogin(context));
        passwordLogin("13700000004", "newpass");
        assertTrue(Utils.getIsLogin(context));
    }

    @Test
    public void harmlessMistakesAreToldAndSendNothing() {
        MainActivity login = gate();
        click(login, R.id.btn_two);
        // With no phone typed the code request is refused on the device with a toast.
        click(login, R.id.btn_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        Regist_Activity regist = open(login, R.id.tv_regist, Regist_Activity.class);
        code(regist, R.id.etphone, R.id.etcode, "13700000005", "1");
        // Five characters fail the six-character minimum.
        type(regist, R.id.et_password, "12345");
        click(regist, R.id.btn_regist);
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_password, "123456");
        // The agreement starts accepted here, so this tap clears it and the tap after the toast
        // sets it again.
        click(regist, R.id.ly_press);
        click(regist, R.id.btn_regist);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        click(regist, R.id.ly_press);
        // Types a code sure to differ from the issued one: 111111 if the real code is 000000, else
        // 000000.
        type(regist, R.id.etcode, "000000".equals(backend.smsCode("13700000005", "1")) ? "111111" : "000000");
        click(regist, R.id.btn_regist);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After all these mistakes no user exists for the phone and the device is still logged
        // out.
        assertNull(TestBackend.user("13700000005"));
        assertFalse(Utils.getIsLogin(context));
    }
}
