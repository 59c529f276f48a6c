/*
 * Calls JalmetorClient.doPost against the test backend and checks that a success, a server-side
 * refusal and an unreachable server each reach the callback on the main thread with the expected
 * text.
 */
package com.jalmetor.eduread.api;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jalmetor.eduread.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalmetor.eduread.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JalmetorClientTest {

    /** Records what reached the callback and on which thread. */
    static class Answer implements JalmetorCallback {
        String success, fail;
        boolean onMain;

        @Override
        public void success(String response) {
            success = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void fail(String message) {
            fail = message;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean done() {
            return success != null || fail != null;
        }
    }

    @Before
    public void startServer() {
        // The backend is got before each test, and serverDownFailsWithAReadableMessage gets it
        // again after stopping it.
        TestBackend.get();
    }

    @Test
    public void successHandsTheDataOnTheMainThread() {
        JsonParams params = new JsonParams();
        params.put("UserId", "");
        Answer answer = new Answer();
        JalmetorClient.doPost("GetConfig", params, answer);
        await(answer::done);
        assertNull(answer.fail);
        // GetConfig answers with a config whose wordScore is 60.
        assertEquals("60", JSON.parseObject(answer.success).getString("wordScore"));
        assertTrue(answer.onMain);
    }

    @Test
    public void resultZeroHandsTheServersMessage() {
        Answer answer = new Answer();
        // An unknown method name is refused by the server, and its message is passed through as
        // the failure text.
        JalmetorClient.doPost("NoSuchMethod", new JsonParams(), answer);
        await(answer::done);
        assertNull(answer.success);
        assertEquals("没有这个接口: NoSuchMethod", answer.fail);
        assertTrue(answer.onMain);
    }

    @Test
    public void serverDownFailsWithAReadableMessage() {
        // With the backend stopped the post fails with the client's network message; finally gets
        // the backend again so later tests can reach it.
        TestBackend.stop();
        try {
            Answer answer = new Answer();
            JalmetorClient.doPost("GetConfig", new JsonParams(), answer);
            await(answer::done);
            assertNull(answer.success);
            assertEquals("网络连接失败，请检查网络", answer.fail);
            assertTrue(answer.onMain);
        } finally {
            TestBackend.get();
        }
    }
}
