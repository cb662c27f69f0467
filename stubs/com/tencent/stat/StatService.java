/** Stand-in for the Tencent analytics service: logs the page events instead of reporting them. */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onResume(Context context) {
        Log.i("StatService", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("StatService", "onPause " + context.getClass().getName());
    }
}
