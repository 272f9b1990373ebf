/*
 * Requests runtime permissions through a headless PermissionFragment attached to the given
 * activity under a fixed tag. If that tag is already attached, the existing fragment is reused. On
 * API levels below 23 no request is made, and the listener is told at once that permissions are
 * granted.
 */
package com.seltedor.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.support.annotation.NonNull;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private PermissionFragment fragment;

    public PermissionHelper(@NonNull Activity activity) {
        fragment = getPermissionsFragment(activity);
    }

    /**
     * executePendingTransactions completes the add immediately. The fragment is therefore attached
     * when the constructor returns, and a helper created right afterwards finds it by tag instead
     * of adding a second one.
     */
    private PermissionFragment getPermissionsFragment(Activity activity) {
        PermissionFragment permissionFragment = (PermissionFragment) activity.getFragmentManager ().findFragmentByTag(TAG);
        boolean isNewInstance = permissionFragment == null;
        if (isNewInstance) {
            permissionFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(permissionFragment, TAG)
                    .commit();
            fragmentManager.executePendingTransactions();
        }
        return permissionFragment;
    }

    /**
     * 申请运行时权限
     * @param requestPermissions
     * @param listener
     */
    public void requestPermissions(String[] requestPermissions, PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.setListener(listener);
            fragment.requestPermissions(requestPermissions);
        } else {
            /* 运行在android 6.0一下版本 */
            listener.onGranted();
        }
    }
}
