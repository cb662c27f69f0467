/** Stand-in for the Alipay payment SDK: the Alipay app and its servers aren't here, so a payment ends unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String answer;

    public PayTask(Activity activity) {
    }

    // For tests only: the next answers of pay(); null restores the cancelled answer.
    public static void setAnswer(String result) {
        answer = result;
    }

    /**
     * Returns at once with the cancelled status unless a test has set an answer, unlike the SDK,
     * which waits for the payment result.
     */
    public String pay(String orderInfo, boolean showLoading) {
        Log.i("AlipayPay", "pay " + orderInfo);
        return answer == null ? CANCELLED : answer;
    }
}
