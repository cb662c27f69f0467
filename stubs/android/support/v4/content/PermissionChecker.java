/*
 * Stand-in for the Android support library's PermissionChecker: the permission check hands on
 * to Android's own check for this process.
 */
package android.support.v4.content;

import android.content.Context;

public class PermissionChecker {
    /**
     * Skips the app-op check that the support library's PermissionChecker also makes, so it never
     * returns PERMISSION_DENIED_APP_OP.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
