/*
 * Runs a runtime-permission request for its host activity and reports one of three outcomes to
 * PermissionListener. requestPermissions either answers at once or asks the system, whose answer
 * returns in onRequestPermissionsResult, which sorts out the denied permissions. The fragment must
 * be attached and its listener set before a request.
 */
package com.seltedor.sdk;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that asks for runtime permissions and hands the answer to its listener.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionFragment extends Fragment {
    /**
     * Lets onRequestPermissionsResult ignore answers to any other request.
     */
    private static final int REQUEST_CODE = 1;
    private PermissionListener listener;

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Asks only for those not yet granted; with none left, the listener is granted at once.
     */
    public void requestPermissions(String[] permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onGranted();
        } else {
            // Calls the platform's two-argument overload, not this method.
            requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // One denied permission with a rationale to show is enough: denying A and B where
                // only B wants a rationale sends both to onShouldShowRationale.
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (rationale) {
            listener.onShouldShowRationale(denied);
        } else {
            // Reached when no denied permission has a rationale to show, which the platform
            // reports after the user chose not to be asked again.
            listener.onDenied(denied);
        }
    }
}
