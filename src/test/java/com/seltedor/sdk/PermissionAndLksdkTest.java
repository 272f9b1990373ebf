/*
 * Tests PermissionHelper, which asks for permissions through a fragment tagged PermissionHelper
 * and reports back through a PermissionListener. Also tests Lksdk, which hands results to its
 * listener and posts work to the main thread. The listener writes every callback into answers as
 * text, so each test checks the whole sequence of calls.
 */
package com.seltedor.sdk;

import static com.seltedor.onego.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndLksdkTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final List<String> answers = new ArrayList<>();

    /**
     * Each callback adds one line, with the denied list printed in List form, so the tests can
     * compare exact strings.
     */
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied(List<String> deniedPermission) {
            answers.add("denied " + deniedPermission);
        }

        @Override
        public void onShouldShowRationale(List<String> deniedPermission) {
            answers.add("rationale " + deniedPermission);
        }
    };

    /**
     * Asks, then answers as the system would: the first permission granted, the second denied.
     */
    private void askAndDenySecond(Activity activity) {
        new PermissionHelper(activity).requestPermissions(PERMISSIONS, listener);
        // Robolectric records the system permission dialog as a started activity, and its extra
        // lists the requested permissions in the order given.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("PermissionHelper");
        // The result goes straight to the fragment with request code 1, granting the first
        // permission and denying the second.
        fragment.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void allGrantedCallsOnGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // With everything granted beforehand no dialog is started, and onGranted is called within
        // the same call.
        new PermissionHelper(activity).requestPermissions(PERMISSIONS, listener);
        assertEquals(Arrays.asList("granted"), answers);
    }

    @Test
    public void deniedCallsOnDeniedOrRationaleWithIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        askAndDenySecond(activity);
        // The same denial gives onDenied the first time, and onShouldShowRationale once a
        // rationale is expected; both list only the denied permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        askAndDenySecond(activity);
        assertEquals(Arrays.asList("denied [" + PERMISSIONS[1] + "]", "rationale [" + PERMISSIONS[1] + "]"), answers);
    }

    @Test
    public void lksdkHandsResultsToListenerAndRunsOnMainThread() throws Exception {
        List<Object> results = new ArrayList<>();
        Lksdk.getInstance().setSDKListener(results::add);
        Lksdk.getInstance().onResult("ok");
        // runOnMainThread is called from a worker thread, and the lambda records whether it ran on
        // the main looper.
        Thread worker = new Thread(() -> Lksdk.getInstance().runOnMainThread(
                () -> results.add(Looper.myLooper() == Looper.getMainLooper())));
        worker.start();
        worker.join();
        // join makes sure the post has been made; idling the looper then runs it, so true follows
        // ok as the second result.
        idleUntil(() -> results.size() == 2);
        assertEquals(Arrays.asList("ok", true), results);
    }
}
