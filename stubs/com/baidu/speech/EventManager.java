/** Stand-in for the Baidu speech SDK's recognizer: no servers or microphone here, so nothing is ever heard. */
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class EventManager {
    private static final String NOTHING_HEARD = "{\"result_type\":\"final_result\",\"results_recognition\":[]}";
    private EventListener listener;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(EventListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    /**
     * Only asr.start and asr.stop are answered; stop always yields an empty final result, where
     * the SDK reports what the microphone heard.
     */
    public void send(String name, String params, byte[] data, int offset, int length) {
        Log.i("BaiduSpeech", "send " + name + " " + params);
        if (name.equals("asr.start")) {
            post("asr.ready", null);
        } else if (name.equals("asr.stop")) {
            post("asr.partial", NOTHING_HEARD);
            post("asr.finish", null);
        }
    }

    private void post(String name, String params) {
        EventListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onEvent(name, params, null, 0, 0));
    }
}
