/*
 * Tests joining a class by invite number, refusing an empty number, and showing a class notice
 * with its pictures and share. Before each test a fresh device logs in as a new user whose random
 * phone keeps users apart on the backend shared by the whole run. Joins go through the join
 * helper, and results are checked both on screen and in the backend's data.
 */
package com.jalmetor.eduread.activity.classgroup;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.photoview.PhotoViewActivity;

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
public class ClassTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Backend backend;
    private JSONObject user;

    @Before
    public void logIn() {
        backend = TestBackend.get();
        TestBackend.newDevice(context);
        // Appends eight digits from 10000000 to 99999998; Math.random() = 0.5 gives 10000000 +
        // 44999999, so the phone is 13154999999.
        user = TestBackend.loggedIn(context, "131" + (10000000 + (int) (Math.random() * 89999999)));
    }

    /**
     * Builds a fresh join screen, types the number and taps join, waiting for the server's answer
     * before returning.
     */
    private AddClass_Activity join(String number) {
        AddClass_Activity join = Robolectric.buildActivity(AddClass_Activity.class, new Intent(context, AddClass_Activity.class)).setup().get();
        ((EditText) join.findViewById(R.id.et_text)).setText(number);
        click(join, R.id.btn_join);
        return join;
    }

    @Test
    public void joinByInviteNumberAndAWrongNumberIsShownInRed() {
        // 999999 matches no class, so the error shows in tv_text and the field text turns texta28.
        AddClass_Activity wrong = join("999999");
        TextView message = wrong.findViewById(R.id.tv_text);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("班级邀请码不存在", message.getText().toString());
        EditText field = wrong.findViewById(R.id.et_text);
        assertEquals(context.getResources().getColor(R.color.texta28), field.getCurrentTextColor());
        // Any edit hides the error again and restores the edtext colour.
        field.setText("30");
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(context.getResources().getColor(R.color.edtext), field.getCurrentTextColor());

        // The second class is taken from the backend's own data, so membership and push tag are
        // checked where the server stores them.
        JSONObject second = backend.data.getJSONArray("classes").getJSONObject(1);
        AddClass_Activity join = join(second.getString("classNum"));
        assertEquals("加入班级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
        assertTrue(second.getJSONArray("members").contains(user.getString("userId")));
        // The push tag is written after further requests, so answers are awaited before reading
        // the XGPush preferences.
        awaitAnswers();
        assertTrue(context.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getStringSet("tags", null)
                .contains(second.getString("pushTag")));

        // Joining the same class again is refused in tv_text, not by a toast.
        AddClass_Activity again = join(second.getString("classNum"));
        assertEquals("你已经在这个班级了", ((TextView) again.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void anEmptyCodeIsRefused() {
        // The empty number is refused before any request is made.
        join("");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticeWithItsPicturesFullScreenAndShare() {
        Intent intent = new Intent(context, NoticeDetial_activity.class);
        intent.putExtra("id", "N1");
        // First opens the notice while ClassNoticeDetail is refused and checks that share opens
        // nothing, then opens it normally.
        TestBackend.sharesNothingUnloaded(intent, "ClassNoticeDetail");
        NoticeDetial_activity notice = Robolectric.buildActivity(NoticeDetial_activity.class, intent).setup().get();
        awaitAnswers();
        assertEquals(backend.data.getJSONArray("notices").getJSONObject(0).getString("content"),
                ((TextView) notice.findViewById(R.id.tv_text)).getText().toString());
        // The third image slot shows because this notice has three pictures, as the piclist size
        // of 3 below confirms.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.imgthree).getVisibility());

        // Tapping the second picture opens the viewer at index 1, which it shows as 2/3.
        click(notice, R.id.imgtwo);
        Intent full = shadowOf(notice).getNextStartedActivity();
        assertEquals(3, full.getStringArrayListExtra("piclist").size());
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, full).setup().get();
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("2/3", ((TextView) photos.findViewById(R.id.tv_index)).getText().toString());

        // With the notice loaded, share now adds the fragment tagged share.
        click(notice, R.id.img_share);
        notice.getFragmentManager().executePendingTransactions();
        assertNotNull(notice.getFragmentManager().findFragmentByTag("share"));
    }
}
