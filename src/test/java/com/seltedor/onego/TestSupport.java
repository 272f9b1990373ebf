/*
 * Helpers shared by the Robolectric tests. They build MainActivity, look up views by resource
 * name, take the page's bridge object and last URL from the WebView shadow, route HTTPS to a local
 * GameServer and search the shadow log. Asynchronous flows are awaited with idleUntil, which
 * alternates main-looper runs with short sleeps so that the app's worker threads can post back.
 * Recorder is a separate loopback server whose requests the tests can inspect.
 */
package com.seltedor.onego;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives the app as its user and its page would: starts screens, waits for worker threads, calls
 * the page's bridge.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, letting worker threads finish in between.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The 10 second limit is wall-clock time, not looper time, so a condition that never holds
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes first, so a condition already met by posted work passes without any
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives worker threads time to post their results to the main looper before
            // the next idle.
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String name) {
        // The name is resolved as an id in the app's own package; the cast is unchecked, so a
        // wrong view type only fails where the caller uses the view.
        return (T) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /**
     * MainActivity created, started and resumed, with the channel's init answered.
     */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The extra idle runs the work posted during setup, such as the channel's init answer.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static MainActivity.Js2JavaInterfaceApp bridge(MainActivity activity) {
        // The object registered under Js2JavaInterface is the one the page calls, so the tests
        // call it directly to act as the page.
        return (MainActivity.Js2JavaInterfaceApp) shadowOf(webView(activity)).getJavascriptInterface("Js2JavaInterface");
    }

    public static WebView webView(MainActivity activity) {
        return view(activity, "webView");
    }

    public static String lastUrl(MainActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * The game's login and order stand-in, which the app's fixed hosts reach through the proxy setting.
     */
    public static GameServer startGameServer() throws IOException {
        GameServer server = new GameServer();
        // The default SSL socket factory is replaced for the whole JVM so that HTTPS connections
        // accept the server's certificate; it is never put back.
        HttpsURLConnection.setDefaultSSLSocketFactory(GameServer.getSslContext().getSocketFactory());
        routeGameHostsTo(server.getPort());
        return server;
    }

    public static void routeGameHostsTo(int port) {
        // Only the https proxy properties are set, so plain HTTP, such as Recorder's, is not
        // routed; a later server just overwrites the port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    /**
     * Clicks the login button and waits for the game page that carries the user.
     */
    public static String login(MainActivity activity) throws Exception {
        String before = lastUrl(activity);
        view(activity, "btn_login").performClick();
        // The != compares references, so any newly loaded URL counts as changed, and the &token=
        // check makes sure it is the logged-in page rather than a preload.
        idleUntil(() -> lastUrl(activity) != before && lastUrl(activity).contains("&token="));
        return lastUrl(activity);
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches by substring, so text found inside a longer message also counts.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A loopback HTTP server of the tests' own: it records each request as "query|body" and answers
     * "pong", with status 500 on the path /fail.
     */
    public static final class Recorder {
        public final List<String> requests = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        public Recorder() throws IOException {
            // Port 0 lets the system choose a free port, which url reads back from the bound
            // address.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // A request without a query records "null" before the bar, because getRawQuery
                // gives null and string concatenation prints it.
                requests.add(exchange.getRequestURI().getRawQuery() + "|" + body);
                byte[] answer = "pong".getBytes(StandardCharsets.UTF_8);
                // The status depends only on the path; the body is pong either way, and its length
                // is sent up front so no chunked encoding is used.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            server.start();
        }

        public String url(String path) {
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        public void stop() {
            // A delay of 0 stops at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
