/** Stand-in for the CloudClink accelerator: keeps only whether it runs. */
package com.cloudclink;

import android.text.TextUtils;
import android.util.Log;

public class CloudClink {
    private static final String TAG = "CloudClink";
    private boolean started;
    private boolean running;

    public int Start(String key) {
        int ret = TextUtils.isEmpty(key) ? -1 : 0;
        if (ret == 0) started = running = true;
        Log.i(TAG, "Start ret=" + ret + " running=" + running);
        return ret;
    }

    public void Stop() {
        running = false;
        Log.i(TAG, "Stop running=" + running);
    }

    public void ReStart() {
        running = started;
        Log.i(TAG, "ReStart running=" + running);
    }
}
