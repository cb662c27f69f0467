/** Stand-in for the Alipay share SDK's API object: the Alipay app is another program and isn't here. */
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean openZFBApp();

    boolean sendReq(SendMessageToZFB.Req req);
}
