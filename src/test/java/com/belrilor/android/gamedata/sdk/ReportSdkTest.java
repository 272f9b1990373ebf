/*
 * Exercises the gamedata report network layer under Robolectric against a local recording server:
 * XLWTaskHandler's asynchronous post, XLWHttpUtils' GET with its HTTP and offline errors, and
 * CheckOnlineGameData.init.
 */
package com.belrilor.android.gamedata.sdk;

import static com.seltedor.onego.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belrilor.android.gamedata.sdk.net.XLWHttpUtils;
import com.belrilor.android.gamedata.sdk.net.XLWTaskHandler;
import com.seltedor.onego.TestSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TestSupport.Recorder server;

    /**
     * Each test gets its own server, so requests.get(0) is always that test's first request.
     */
    @Before
    public void setUp() throws Exception {
        server = new TestSupport.Recorder();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A LinkedHashMap keeps insertion order, which the exact expected strings below depend on.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "createRole");
        params.put("name", "张 三");
        return params;
    }

    @Test
    public void taskHandlerPostsMapAndHandsBodyAndMessageToCallback() throws Exception {
        List<String> answers = new ArrayList<>();
        // The callback receives the response body and a status message, recorded in that order.
        new XLWTaskHandler(context, server.url("/report"), (result, msg) -> {
            answers.add(result);
            answers.add(msg);
        }).execute(params());
        idleUntil(() -> !answers.isEmpty());
        assertEquals("pong", answers.get(0));
        assertEquals("请求成功", answers.get(1));
        // A POST has no query, hence null before the bar; the body is UTF-8 percent-encoded with
        // the space as a plus.
        assertEquals("null|type=createRole&name=%E5%BC%A0+%E4%B8%89", server.requests.get(0));
    }

    @Test
    public void doGetSendsParamsInQueryAndNon200IsHttpError() {
        XLWHttpUtils.ResultObject ok = XLWHttpUtils.doGet(context, server.url("/report"), params());
        assertEquals(XLWHttpUtils.ResultCode.HTTP_OK, ok.getStatus());
        assertEquals("pong", ok.getData());
        // doGet moves the same pairs into the query and sends an empty body.
        assertEquals("type=createRole&name=%E5%BC%A0+%E4%B8%89|", server.requests.get(0));

        // The recorder answers /fail with 500, which doGet turns into HTTP_ERROR with the code in
        // the message; null params send neither query nor body.
        XLWHttpUtils.ResultObject failed = XLWHttpUtils.doGet(context, server.url("/fail"), null);
        assertEquals(XLWHttpUtils.ResultCode.HTTP_ERROR, failed.getStatus());
        assertEquals("请求失败,http返回码:500", failed.getErrorMsg());
        assertEquals("null|", server.requests.get(1));
    }

    @Test
    public void noActiveNetworkAnswersWithoutConnecting() {
        // With no active network doPost fails before connecting, as the empty request list below
        // shows.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        XLWHttpUtils.ResultObject result = XLWHttpUtils.doPost(context, server.url("/report"), params());
        assertEquals(XLWHttpUtils.ResultCode.HTTP_ERROR, result.getStatus());
        assertEquals("没有可用网络连接", result.getErrorMsg());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void checkOnlineGameDataInitsForMotherPackage() {
        assertTrue(CheckOnlineGameData.init(context));
    }
}
