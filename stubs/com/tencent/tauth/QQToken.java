/** Stand-in for the QQ Open SDK's session token: the access token and openid. */
package com.tencent.tauth;

public class QQToken {
    String accessToken;
    String openId;
}
