/*
 * Stand-in for the Android support library's ActivityCompat: the permission check hands on to
 * Android's own check for this process.
 */
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
