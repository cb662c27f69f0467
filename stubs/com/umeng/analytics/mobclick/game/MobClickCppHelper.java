/** Stand-in for the Umeng game analytics helper: logs the page events instead of reporting them. */
package com.umeng.analytics.mobclick.game;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
    public static void onResume(Context context) {
        Log.i("MobClick", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("MobClick", "onPause " + context.getClass().getName());
    }
}
