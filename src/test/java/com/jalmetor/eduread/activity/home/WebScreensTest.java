/*
 * Robolectric tests check the web-backed screens. For the service screen they cover the default
 * terms URL and a url passed as an extra; for WebView_Activity they cover sharing, where the first
 * share credits the user 5 points and shows a toast, and a second share adds nothing. No device or
 * login setup runs before each test, so the sharing test saves its own user id and login flag
 * through Utils. share() opens the dialog, checks that all four targets are visible, taps one, and
 * waits for the backend.
 */
package com.jalmetor.eduread.activity.home;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.TestBackend;
import com.jalmetor.eduread.activity.mine.Service_Activity;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        backend = TestBackend.get();
    }

    private static String loaded(android.app.Activity activity) {
        // Returns the last URL loaded into the screen's webView.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void serviceShowsTheTermsFromTheServer() {
        Service_Activity terms = Robolectric.buildActivity(Service_Activity.class,
                new Intent(context, Service_Activity.class)).setup().get();
        String url = loaded(terms);
        // With no url extra, the terms are loaded from service_info with type=2, and the page
        // served there contains the terms heading.
        assertEquals(backend.baseUrl() + "service_info?type=2", url);
        assertTrue(TestBackend.page(url).contains("服务条款"));
    }

    @Test
    public void serviceLoadsTheGivenUrl() {
        Intent intent = new Intent(context, Service_Activity.class);
        intent.putExtra("url", backend.host() + "/rule");
        // A url extra is loaded exactly as given.
        assertEquals(backend.host() + "/rule", loaded(Robolectric.buildActivity(Service_Activity.class, intent).setup().get()));
    }

    @Test
    public void sharingAPageGainsPointsOnceADay() {
        JSONObject user = backend.newUser("13900000001", "123456");
        // Saving the id and the login flag through Utils is how the screen sees a logged-in user,
        // since this class has no login step.
        Utils.saveUserId(context, user.getString("userId"));
        Utils.saveIsLogin(context, true);
        Intent intent = new Intent(context, WebView_Activity.class);
        intent.putExtra("title", "春季朗读大赛");
        intent.putExtra("url", backend.host() + "/page/ad");
        intent.putExtra("shareurl", backend.host() + "/page/ad?share=1");
        WebView_Activity page = Robolectric.buildActivity(WebView_Activity.class, intent).setup().get();
        assertEquals(backend.host() + "/page/ad", loaded(page));

        share(page, R.id.weixinlayout);
        // The first share raises the user's score to 5, shows the points toast, and closes the
        // share dialog.
        assertEquals(5, user.getIntValue("score"));
        assertEquals("您增加了5积分", ShadowToast.getTextOfLatestToast());
        assertNull(page.getFragmentManager().findFragmentByTag("share"));

        // The toast is reset so that the null check below shows the second share produced no toast
        // at all.
        ShadowToast.reset();
        share(page, R.id.qqlayout);
        // The score stays at 5 after the second share.
        assertEquals(5, user.getIntValue("score"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void share(WebView_Activity page, int target) {
        page.findViewById(R.id.img_share).performClick();
        // Running pending transactions adds the dialog fragment so it can be found by the tag
        // "share".
        page.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) page.getFragmentManager().findFragmentByTag("share")).getView();
        for (int id : new int[]{R.id.weixinlayout, R.id.pyqlayout, R.id.qqlayout, R.id.weibolayout}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        dialog.findViewById(target).performClick();
        page.getFragmentManager().executePendingTransactions();
        // Waits for the share's backend answer before the caller checks the score.
        awaitAnswers();
    }
}
