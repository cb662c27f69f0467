/** Stand-in for the QQ Open SDK's profile request: the profile server isn't here, so the profile is empty. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;

import org.json.JSONObject;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Answers at once with an empty profile, where the SDK fetches it over the network and answers
     * later.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onComplete(new JSONObject());
    }
}
