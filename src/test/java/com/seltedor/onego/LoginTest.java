/*
 * Tests the login path against a local GameServer that the app reaches through the HTTPS proxy
 * properties. It covers the button click and token exchange, the game URL carrying uid, user name
 * and token, the retry after a failed exchange, logout, and a channel read from a marker entry in
 * the APK. setUp and tearDown give each test its own server, so a test that stops it must start
 * another before tearDown calls stop.
 */
package com.seltedor.onego;

import static com.seltedor.onego.TestSupport.bridge;
import static com.seltedor.onego.TestSupport.idleUntil;
import static com.seltedor.onego.TestSupport.lastUrl;
import static com.seltedor.onego.TestSupport.logged;
import static com.seltedor.onego.TestSupport.login;
import static com.seltedor.onego.TestSupport.routeGameHostsTo;
import static com.seltedor.onego.TestSupport.startGameServer;
import static com.seltedor.onego.TestSupport.startMain;
import static com.seltedor.onego.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.seltedor.sdk.QGsdk;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = startGameServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginLoadsGamePageWithTheUser() throws Exception {
        MainActivity activity = startMain();
        String url = login(activity);
        QGsdk sdk = QGsdk.getInstance();
        // The three formats are those the server hands out: a numeric uid, a name beginning uc_
        // and a 32-digit lowercase hex token.
        assertTrue(sdk.getLoginUid().matches("\\d+"));
        assertTrue(sdk.getLoginName().startsWith("uc_"));
        assertTrue(sdk.getLoginToken().matches("[0-9a-f]{32}"));
        assertTrue(url.startsWith("https://portal.example/www/redirect.php?rnd="));
        // The fixed tail after rnd= gives the order of the query: channel 10028_1 and plat 102
        // first, then uid, userName and token as the SDK holds them.
        assertTrue(url.endsWith("&channel=10028_1&plat=102&uid=" + sdk.getLoginUid()
                + "&userName=" + sdk.getLoginName() + "&token=" + sdk.getLoginToken()));
        // The page's reload keeps the channel and the user.
        bridge(activity).reload();
        // A new rnd value makes the reloaded URL differ, while everything from &channel= on must
        // match exactly.
        assertNotEquals(url, lastUrl(activity));
        assertTrue(lastUrl(activity).endsWith(url.substring(url.indexOf("&channel="))));
    }

    @Test
    public void failedExchangeShowsLoginButtonAndRetries() throws Exception {
        MainActivity activity = startMain();
        // With the server stopped the exchange gets no HTTP answer, which the SDK logs as response
        // code -1.
        server.stop();
        View button = view(activity, "btn_login");
        button.performClick();
        idleUntil(() -> logged("appsdk", "登录失败"));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isClickable());
        assertTrue(logged("GemOnlineSDK", "exchange token failed, response code -1"));

        // No second click is made: a new server on a new port is routed through the proxy
        // properties, and a page URL gaining &token= shows the login was retried without the
        // button.
        server = startGameServer();
        idleUntil(() -> lastUrl(activity).contains("&token="));
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void logoutReachesUserLogoutAndLogsInAgain() throws Exception {
        MainActivity activity = startMain();
        String first = login(activity);
        List<Object> logouts = new ArrayList<>();
        QGsdk.getInstance().setLkLogoutListener(logouts::add);
        QGsdk.getInstance().logout();
        // Both conditions are needed: the listener's answer arrives before the new login, and a
        // URL other than the first one shows the second login has finished.
        TestSupport.idleUntil(() -> !logouts.isEmpty() && !lastUrl(activity).equals(first));
        assertEquals("注销成功", logouts.get(0));
        assertTrue(lastUrl(activity).contains("&token="));
    }

    @Test
    public void channelPackedInApkGoesIntoGameUrlAndBridge() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty entry whose name carries the channel: 20001_3 becomes &channel=20001_3 in
            // the URL and 20001,3,102 from the bridge, where 102 is the plat value.
            zip.putNextEntry(new ZipEntry("META-INF/channel_20001_3"));
            zip.closeEntry();
        }
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        String sourceDir = info.sourceDir;
        // Pointing sourceDir at the temp file makes the app read this zip as its own APK; the
        // finally block restores it so later tests see the default channel again.
        info.sourceDir = apk.getPath();
        try {
            MainActivity activity = startMain();
            assertEquals("20001,3,102", bridge(activity).getChannel());
            assertTrue(login(activity).contains("&channel=20001_3&"));
        } finally {
            info.sourceDir = sourceDir;
            apk.delete();
        }
    }
}
