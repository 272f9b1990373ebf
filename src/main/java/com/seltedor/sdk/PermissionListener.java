/*
 * The outcome callbacks for a permission request; both denial callbacks receive the names of the
 * denied permissions.
 */
package com.seltedor.sdk;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
    void onShouldShowRationale(List<String> deniedPermission);
}
