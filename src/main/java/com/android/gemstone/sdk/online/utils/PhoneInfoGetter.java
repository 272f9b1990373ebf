/*
 * Static device and app lookups: the telephony device id, whether the current configuration is
 * landscape, and the app's version name. Each returns a fallback instead of throwing on the
 * failure paths handled here.
 */
package com.android.gemstone.sdk.online.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class PhoneInfoGetter {
    /**
     * Below Android M the manifest permission is enough. From M on, READ_PHONE_STATE must be
     * granted at runtime, and without the grant this returns "" without calling getDeviceId.
     */
    public static String getIMEI(Context context) {
        TelephonyManager hardwareManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return hardwareManager.getDeviceId();
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return hardwareManager.getDeviceId();
            }
        }
        return "";
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts, so portrait and undefined orientations both give false.
     */
    public static boolean isLandspace(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersionName(Activity activity) {
        String version = "";
        try {
            PackageInfo packinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
