// Stand-in for support-v4's ContextCompat (served only as an AAR): the called method, handed on to the framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // No null check here, unlike support-v4, which throws IllegalArgumentException for null.
        return context.checkSelfPermission(permission);
    }
}
