/*
 * Checks the SDK's helpers under Robolectric against a local recording server: WebAccessThread's
 * form post and main-thread answer, the JSON parsers that fill beans from same-named keys,
 * GemPayment's amounts and order info, the permission gate on PhoneInfoGetter.getIMEI, and
 * GemLog's tag.
 */
package com.android.gemstone.sdk.online;

import static com.seltedor.onego.TestSupport.idleUntil;
import static com.seltedor.onego.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.gemstone.sdk.online.utils.BaseJsonParse;
import com.android.gemstone.sdk.online.utils.GemLog;
import com.android.gemstone.sdk.online.utils.HttpConnectionHelper;
import com.android.gemstone.sdk.online.utils.OrderExtraJsonParse;
import com.android.gemstone.sdk.online.utils.PhoneInfoGetter;
import com.android.gemstone.sdk.online.utils.UserJsonParse;
import com.android.gemstone.sdk.online.utils.WebAccessThread;
import com.seltedor.onego.TestSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void webAccessThreadPostsFormAndAnswersOnMainThread() throws Exception {
        TestSupport.Recorder server = new TestSupport.Recorder();
        try {
            List<HttpConnectionHelper.ConnectResult> results = new ArrayList<>();
            List<Boolean> onMain = new ArrayList<>();
            Map<String, Object> form = Collections.singletonMap("sid", "a b");
            // The callback records whether it ran on the main looper, which the test asserts
            // below.
            new WebAccessThread(server.url("/login"), true, result -> {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                results.add(result);
            }).executeSafe(form);
            // The answer arrives asynchronously, so the test waits until the callback has recorded
            // a result.
            idleUntil(() -> !results.isEmpty());
            assertEquals(200, results.get(0).getResponseCode());
            assertEquals("pong", results.get(0).getResult());
            assertTrue(onMain.get(0));
            // The recorder keeps each request as query, bar, body: no query shows as null, and the
            // space in "a b" is form-encoded as a plus.
            assertEquals("null|sid=a+b", server.requests.get(0));

            // With the server stopped the connection fails, and HttpConnectionHelper reports it as
            // response code -1 instead of throwing.
            server.stop();
            assertEquals(-1, HttpConnectionHelper.get(server.url("/login")).getResponseCode());
        } finally {
            // Stops again in case an assertion failed earlier; a second stop must be harmless.
            server.stop();
        }
    }

    @Test
    public void baseJsonParseFillsBeanFromSameNamedKeys() {
        // The unknown key "other" is ignored while uid and nickname fill the GemUser fields of the
        // same name.
        BaseJsonParse.JsonBean<GemUser> user = new UserJsonParse()
                .parseJson("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"uid\":\"7\",\"nickname\":\"n\",\"other\":\"x\"}}");
        assertEquals(0, user.getErrno());
        assertEquals("ok", user.getErrmsg());
        assertEquals("7", user.getBean().getUid());
        assertEquals("n", user.getBean().getNickname());

        BaseJsonParse.JsonBean<OrderExtraJsonParse.OrderExtraBean> noMatch = new OrderExtraJsonParse()
                .parseJson("{\"errno\":3,\"errmsg\":\"bad\",\"data\":{\"other\":\"x\"}}");
        assertEquals(3, noMatch.getErrno());
        assertNull(noMatch.getBean());

        // Unparseable text gives no JsonBean at all, which is why GemOnlineApi checks the result
        // for null before errno.
        assertNull(new UserJsonParse().parseJson("not json"));

        // A number or null for a String field leaves no bean instead of throwing to the caller.
        assertNull(new UserJsonParse().parseJson("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"uid\":7}}").getBean());
        assertNull(new UserJsonParse().parseJson("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"uid\":null}}").getBean());
        // An error answer without data keeps its errno and errmsg.
        BaseJsonParse.JsonBean<GemUser> error = new UserJsonParse().parseJson("{\"errno\":5,\"errmsg\":\"token expired\"}");
        assertEquals(5, error.getErrno());
        assertEquals("token expired", error.getErrmsg());
        assertNull(error.getBean());
    }

    @Test
    public void paymentAmountsAndInfoWithAndWithoutUser() {
        GemPayment payment = new GemPayment();
        // 650 cents gives 6.5 yuan as a BigDecimal, and formatting with "0.00" pads it to "6.50".
        payment.setAmountByCent(650);
        payment.setCount(1);
        assertEquals(new BigDecimal("6.5"), payment.getAmountsByYuan());
        assertEquals("6.50", payment.getAmountsByYuan("0.00"));
        // Without a user the order info ends at the game money field.
        assertTrue(payment.payMentInfo().endsWith("&gameMoney=0"));

        GemUser user = new GemUser();
        user.setUid("7");
        payment.setLoginUser(user);
        // With a user, the token missing from GemUser prints as null and the uid follows it.
        assertTrue(payment.payMentInfo().contains("&gameMoney=0&gamegs_token=null&uid=7&"));
    }

    @Test
    public void imeiNeedsPhoneStatePermission() {
        Context context = RuntimeEnvironment.getApplication();
        // The device id is set first but must stay hidden until READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("", PhoneInfoGetter.getIMEI(context));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", PhoneInfoGetter.getIMEI(context));
    }

    @Test
    public void gemLogTextLogsUnderSdkTag() {
        // Logging without a class tag goes under the SDK's own tag.
        GemLog.d("plain text");
        assertTrue(logged("GemOnlineSDK", "plain text"));
    }
}
