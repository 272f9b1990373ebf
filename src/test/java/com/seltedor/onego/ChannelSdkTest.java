/*
 * Robolectric tests of the channel layer, judged by its log output and listeners: role reports
 * counted from the "submitRoleData" lines under the UCGameSdk tag, the back-key exit through the
 * QGsdk exit listener, removal of the receiver on destroy, and the splash screen's launcher hook.
 * Each test that needs MainActivity starts it through TestSupport.startMain, so the channel's init
 * has already been answered on the main looper before the log is read.
 */
package com.seltedor.onego;

import static com.seltedor.onego.TestSupport.bridge;
import static com.seltedor.onego.TestSupport.logged;
import static com.seltedor.onego.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.sdk.quick.SplashActivity;
import com.seltedor.sdk.QGsdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * Counts only the UCGameSdk lines that begin with submitRoleData, so other lines under that
     * tag never change the number.
     */
    private static int submissions() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
            if (item.msg.startsWith("submitRoleData")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void roleReportSubmitsCreateAndEnterOnlyForNewRole() {
        MainActivity activity = startMain();
        bridge(activity).login("1001", "hero", "S1", "3", "12", "1");
        // One call gives two reports here, with the last argument "1" marking the role as new.
        assertEquals(2, submissions());
        assertTrue(logged("UCGameSdk", "roleId=1001"));
        assertTrue(logged("UCGameSdk", "zoneId=3"));
        assertTrue(logged("UCGameSdk", "roleLevel=12"));
        bridge(activity).login("1001", "hero", "S1", "3", "12", "0");
        // The count runs on through the test's log: the same role with "0" adds just one line, so
        // 2 + 1 = 3.
        assertEquals(3, submissions());
    }

    @Test
    public void backKeyExitsThroughChannelAndFinishes() {
        MainActivity activity = startMain();
        List<Object> exits = new ArrayList<>();
        QGsdk.getInstance().setLkExitListener(exits::add);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("退出成功", exits.get(0));
        assertTrue(activity.isFinishing());
        // ShadowProcess only records that this pid was killed, so the test JVM keeps running after
        // the exit.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyUnregistersChannelReceiver() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.destroy();
        // After destroy, a login must not reach the activity's receiver, so no onLoginSucc line
        // may appear under tag 222.
        QGsdk.getInstance().login();
        assertFalse(logged("222", "onLoginSucc"));
    }

    @Test
    public void splashCreateReachesLauncherHook() {
        // The hook logs the "data" extra after pullupInfo:, so the value set here is the one
        // searched for below.
        Intent intent = new Intent().putExtra("data", "pull-7");
        Robolectric.buildActivity(SplashActivity.class, intent).create();
        assertTrue(logged("222", "pullupInfo:pull-7"));
    }
}
