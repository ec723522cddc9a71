/*
 * Tests GCQttApi's calls end to end against GappServer over HTTPS; each test gets its own server
 * and so its own empty account map. The helper call turns a callback-style request into a value by
 * polling the main looper until onSuccess or onFailed fires. Binding calls change the account kept
 * under g_token t1, and withdrawInfo reads that account back. For a read to see a bind, both calls
 * must use the same token and the same server.
 */
package com.quaveza.gcenter.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.platform.api.bean.RiskModel;
import com.quaveza.gcenter.platform.api.bean.WithdrawPageModel;
import com.quaveza.gcenter.stub.GappServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GCQttApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final, because the last test sets it to null after stopping it, and tearDown then skips
     * it.
     */
    private GappServer server = new GappServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every test starts as the user with g_token t1, and GappServer keeps one account per
        // token.
        GCUserInfoManager.get().setGToken("t1");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** What the callback got on the main thread: the response, or the error. */
    @SuppressWarnings("unchecked")
    static <R> Object call(Consumer<IRequestCallback<R>> request) throws InterruptedException {
        // A one-element holder that the anonymous callback can write; null means no answer has
        // come yet.
        Object[] result = new Object[1];
        request.accept(new IRequestCallback<R>() {
            @Override
            public void onSuccess(R response) {
                result[0] = response;
            }

            @Override
            public void onFailed(Throwable error) {
                result[0] = error;
            }
        });
        // Up to 1000 passes 10 ms apart, about ten seconds in all; each pass idles the main looper
        // so a callback posted there can run.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when neither callback fired in time.
        assertNotNull(result[0]);
        return result[0];
    }

    private WithdrawPageModel withdrawInfo() throws InterruptedException {
        // The explicitly typed lambda fixes R for call; the cast back to the model's response type
        // is unchecked.
        BasicResponse<WithdrawPageModel> info = (BasicResponse<WithdrawPageModel>) call(
                (IRequestCallback<BasicResponse<WithdrawPageModel>> c) -> GCQttApi.loadWithdrawPageInfo(app, c));
        // Guards the read below; with code 0 the data is the account GappServer keeps for t1, and
        // a new account starts at tp_way 0.
        assertEquals(0, info.code);
        return info.data;
    }

    private int bindCode(Consumer<IRequestCallback<BasicResponse<Object>>> bind) throws InterruptedException {
        return ((BasicResponse<?>) call(bind)).code;
    }

    @Test
    public void accountLoginGivesTheRiskHit() throws InterruptedException {
        BasicResponse<RiskModel> risk = (BasicResponse<RiskModel>) call(
                (IRequestCallback<BasicResponse<RiskModel>> c) -> GCQttApi.accountLogin(app, c));
        assertEquals(0, risk.code);
        // GappServer answers hit 0 only when the request carries a non-empty tuid, and 1
        // otherwise.
        assertEquals(0, risk.data.hit);
    }

    @Test
    public void loadWithdrawPageInfoGivesAnUnboundAccount() throws InterruptedException {
        assertEquals(0, withdrawInfo().tp_way);
    }

    @Test
    public void updateAuthCodeBindsTheWay() throws InterruptedException {
        assertEquals(0, bindCode(c -> GCQttApi.updateAuthCode(app, "code9", 2, c)));
        // The read uses the same token, t1, so it sees the way bound just above, 2.
        assertEquals(2, withdrawInfo().tp_way);
    }

    @Test
    public void updateWxAuthInfoBindsTheProfile() throws InterruptedException {
        assertEquals(0, bindCode(c -> GCQttApi.updateWxAuthInfo(app, "wx1", "u1", "o1", "Ann", "https://img.example/a.png", 1, c)));
        WithdrawPageModel info = withdrawInfo();
        assertEquals("Ann", info.nickname);
        assertEquals("https://img.example/a.png", info.headimgurl);
    }

    @Test
    public void noTokenGivesAnErrorCodeAndNoServerFails() throws InterruptedException {
        // With an empty token, GappServer answers a withdraw call with code 1001 and a message
        // instead of data; the test checks only that the code is non-zero and that a message is
        // present.
        GCUserInfoManager.get().setGToken("");
        BasicResponse<?> bind = (BasicResponse<?>) call(
                (IRequestCallback<BasicResponse<Object>> c) -> GCQttApi.updateAuthCode(app, "code9", 2, c));
        assertNotEquals(0, bind.code);
        assertNotNull(bind.message);

        server.stop();
        // Set to null so tearDown does not stop the server a second time.
        server = null;
        // With nothing listening, the request itself fails, so call returns the Throwable passed
        // to onFailed.
        assertTrue(call((IRequestCallback<BasicResponse<RiskModel>> c) -> GCQttApi.accountLogin(app, c)) instanceof Throwable);
    }
}
