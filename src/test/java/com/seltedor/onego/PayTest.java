/*
 * Tests payment through GemOnlineApi and the channel bridge against the local GameServer. An order
 * is first made on the server and then handed to the channel, whose log lines under UCGameSdk and
 * UcProxy show the values passed on. A payment made before login, or one the order server rejects,
 * stops before the channel is reached.
 */
package com.seltedor.onego;

import static com.seltedor.onego.TestSupport.bridge;
import static com.seltedor.onego.TestSupport.idleUntil;
import static com.seltedor.onego.TestSupport.logged;
import static com.seltedor.onego.TestSupport.login;
import static com.seltedor.onego.TestSupport.startGameServer;
import static com.seltedor.onego.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.gemstone.sdk.online.GemOnlineApi;
import com.android.gemstone.sdk.online.GemPayment;
import com.android.gemstone.sdk.online.GemResultCode;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = startGameServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every test payment is 600 cents; only the game order id varies, and the empty id is the one
     * used for the server error case.
     */
    private static GemPayment payment(String gameOrderID) {
        GemPayment payment = new GemPayment();
        payment.setGameOrderID(gameOrderID);
        payment.setAmountByCent(600);
        return payment;
    }

    @Test
    public void payOrdersThenChannelAnswersUnpaid() throws Exception {
        MainActivity activity = startMain();
        login(activity);
        // The amount argument 650 reaches the channel as 6.5, so it is taken as cents and divided
        // by 100.
        bridge(activity).channelPay("元宝", "1", "60元宝", "ext", "g-1001", "650", "10", "65", "p1");
        // The channel answers with a failure in this test, so the failure log line marks the end
        // of the flow.
        idleUntil(() -> logged("appsdk", "支付失败"));
        // The test takes the first UCGameSdk line to be the pay call.
        String pay = ShadowLog.getLogsForTag("UCGameSdk").get(0).msg;
        Matcher order = Pattern.compile("cpOrderId=(\\d+)").matcher(pay);
        assertTrue(pay, order.find());
        // The server's order number appears both as cpOrderId and at the start of callbackInfo, so
        // the channel's answer can be matched to the order.
        assertTrue(pay.contains("callbackInfo=" + order.group(1) + ","));
        assertTrue(pay.contains("amount=6.5,"));
        assertTrue(pay.matches(".*sign=[0-9a-f]{32}.*"));
        // The UcProxy line joins the amount, the order number and a trailing 0 with commas.
        assertTrue(logged("UcProxy", "支付界面关闭6.5," + order.group(1) + ",0"));
    }

    @Test
    public void payBeforeLoginIsInvalidUser() {
        MainActivity activity = startMain();
        List<GemResultCode> results = new ArrayList<>();
        GemOnlineApi.getInstance().pay(activity, payment("g-1"), null, (code, payment) -> results.add(code));
        // Without a login the callback runs at once on this thread, so no waiting is needed before
        // reading the result.
        assertEquals(GemResultCode.PAY_ERROR_INVALID_USER, results.get(0));
    }

    @Test
    public void orderServerErrnoFailsWithoutChannel() throws Exception {
        MainActivity activity = startMain();
        login(activity);
        List<GemResultCode> results = new ArrayList<>();
        GemOnlineApi.getInstance().pay(activity, payment(""), null, (code, payment) -> results.add(code));
        idleUntil(() -> !results.isEmpty());
        assertEquals(GemResultCode.PAY_ERROR_GET_ORDERID, results.get(0));
        // No UCGameSdk line at all shows that the channel was never called once the order failed.
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").isEmpty());
    }

    @Test
    public void productIdComesFromPricesForMappedAmount() {
        GemPayment payment = payment("g-2");
        payment.setProductID("own");
        // 600 cents maps to yb_60 in the prices and overrides the id that was set; at 601 there is
        // no mapping, so the set id is returned.
        assertEquals("yb_60", payment.getProductID());
        payment.setAmountByCent(601);
        assertEquals("own", payment.getProductID());
    }
}
