/** Stand-in for the QQ Open SDK's session token: app id, access token and openid. */
package com.tencent.tauth;

public class QQToken {
    private final String appId;
    String accessToken;
    String openId;

    QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
