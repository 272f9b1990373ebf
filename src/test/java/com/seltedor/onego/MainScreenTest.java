/*
 * Tests MainActivity's screen and the Js2JavaInterface bridge that the page calls. It covers the
 * preload URL and default channel, account storage, the clipboard, the account picture panel, the
 * screenshot permissions, the waiting dialog and error page during loading, and the visibility
 * calls on start and stop. LoginActivity is tested last, since it only forwards to MainActivity.
 * Tests that use the bridge start through startMain, so the channel's init has run first.
 */
package com.seltedor.onego;

import static com.seltedor.onego.TestSupport.bridge;
import static com.seltedor.onego.TestSupport.lastUrl;
import static com.seltedor.onego.TestSupport.startMain;
import static com.seltedor.onego.TestSupport.view;
import static com.seltedor.onego.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The asset page that the activity loads after a load error or a 1002 message.
     */
    private static final String ERROR_PAGE = "file:///android_asset/website_open_error.html";

    @Test
    public void startPreloadsPageAndShowsLoginWithDefaultChannel() {
        MainActivity activity = startMain();
        // Before login the page is only preloaded, with lytjloadonly=1 and no user, and the
        // WebView stays hidden.
        assertEquals("https://portal.example/www/redirect.php?channel=10028_1&lytjloadonly=1", lastUrl(activity));
        assertEquals(View.INVISIBLE, webView(activity).getVisibility());
        assertEquals(View.VISIBLE, view(activity, "btn_login").getVisibility());
        assertEquals("10028,1,102", bridge(activity).getChannel());
        assertEquals("and", bridge(activity).getPlatformID());
    }

    @Test
    public void accountIsWrittenAndReadBackButBadJsonWritesNothing() {
        MainActivity.Js2JavaInterfaceApp bridge = bridge(startMain());
        bridge.writeAccount("not json");
        // Bad JSON leaves the store empty, so reading back gives an empty string rather than the
        // bad text.
        assertEquals("", bridge.readAccount());
        bridge.writeAccount("{\"account\":\"player1\",\"password\":\"s3cret\"}");
        // The password stays in the app's own storage, not on shared storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiongdibaye/account.dat").exists());
        assertEquals("{\"account\":\"player1\",\"password\":\"s3cret\"}", bridge.readAccount());
    }

    @Test
    public void copyToClipboardSkipsEmptyText() {
        MainActivity activity = startMain();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        bridge(activity).copyToClipboard("");
        // Empty text leaves the clipboard untouched, so no primary clip exists at all.
        assertFalse(clipboard.hasPrimaryClip());
        bridge(activity).copyToClipboard("code-42");
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAccountPicFillsPanelAndSavesPicture() {
        MainActivity activity = startMain();
        bridge(activity).saveAccountPic("{\"account\":\"player1\",\"password\":\"s3cret\",\"gameName\":\"三国\"}");
        View panel = view(activity, "layout_pic");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("player1", ((TextView) view(activity, "tv_user")).getText().toString());
        assertEquals("s3cret", ((TextView) view(activity, "tv_pwd")).getText().toString());
        // The tip text is built from the gameName field of the JSON.
        assertEquals("请妥善保管您在三国的账号和密码", ((TextView) view(activity, "tv_account_tips")).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays the panel out but draws no frame: the frame's draw is dispatched here.
        panel.getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture is written once the draw callback has run, and the panel is hidden again
        // afterwards.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "xiongdibaye/temp_account.jpg").length() > 0);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void saveScreenShootAsksCaptureThenStoragePermission() {
        MainActivity activity = startMain();
        bridge(activity).saveScreenShoot();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is used both for the capture intent and for the permission request that
        // follows its result.
        assertEquals(1, capture.requestCode);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Only index 1 is checked, the storage permission; the first requested entry is not looked
        // at here.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
    }

    @Test
    public void pageLoadingShowsWaitingDialogAndErrorPage() throws Exception {
        MainActivity activity = startMain();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Counts the live Timer- threads before loading, so the test can later wait until the
        // page's timeout timer has ended.
        long timers = timerThreads();
        // A redirect starts the page again before it finishes: only one timeout timer stays.
        client.onPageStarted(webView, "https://portal.example/www/redirect.php", null);
        client.onPageStarted(webView, "https://portal.example/www/redirect.php", null);
        // The dialog shows on start and hides on finish; finishing must also end the timer, or the
        // count stays above its starting value and idleUntil fails after 10 s.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(webView, "https://portal.example/www/redirect.php");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idleUntil(() -> timerThreads() <= timers);

        // A load error replaces the page with the error asset.
        client.onReceivedError(webView, -2, "net error", "https://portal.example/www/redirect.php");
        assertEquals(ERROR_PAGE, lastUrl(activity));
        bridge(activity).reload();
        // A reload from the error page goes back to the game URL with the default channel and
        // plat, not to the asset.
        assertTrue(lastUrl(activity).contains("&channel=10028_1&plat=102"));
        // Message 1002 on the activity's handler also shows the error page, without any WebView
        // callback.
        activity.mHandler.sendEmptyMessage(1002);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ERROR_PAGE, lastUrl(activity));
    }

    /**
     * Counts threads by the name prefix that java.util.Timer gives its threads by default, so any
     * other Timer in the JVM is counted too.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && thread.isAlive()).count();
    }

    @Test
    public void startAndStopTellThePageVisibility() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = webView(controller.get());
        // setup runs onStart and onResume, which leaves visibilitychange(1) as the last script;
        // stop then sends visibilitychange(0).
        assertEquals("javascript:visibilitychange(1)", shadowOf(webView).getLastEvaluatedJavascript());
        controller.pause().stop();
        assertEquals("javascript:visibilitychange(0)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void loginActivityHidesButtonsAndOpensMainOnResume() {
        // Only create runs at first, so the buttons are checked before onResume opens
        // MainActivity.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        assertEquals(View.GONE, view(controller.get(), "btn_login").getVisibility());
        assertEquals(View.GONE, view(controller.get(), "btn_pay").getVisibility());
        controller.start().resume();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
