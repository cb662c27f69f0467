/** Stand-in for the QQ Open SDK's entry point: the QQ app is another program and isn't here. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeSet;

public class Tencent {
    public static final String EXTRA_RESPONSE = "response";
    private static final String TAG = "QQ";
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * expiresIn is ignored, so a session here never expires, unlike the SDK, whose isSessionValid
     * also checks the expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.accessToken != null && token.openId != null;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
    }

    /**
     * Always fails at once, even though the SDK can sign in without the QQ app.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login scope=" + scope);
        listener.onError(new UiError(-1, "QQ is not installed"));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQzone", params, listener);
    }

    private static void share(String kind, Bundle params, IUiListener listener) {
        StringBuilder line = new StringBuilder(kind);
        for (String key : new TreeSet<>(params.keySet())) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
        listener.onError(new UiError(-1, "QQ is not installed"));
    }

    // Returns true when the result carried an answer from the QQ app.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-2, "bad response: " + e.getMessage()));
        }
        return true;
    }
}
