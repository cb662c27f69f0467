/** Stand-in for the Alipay share SDK's web page media object. */
package com.alipay.share.sdk.openapi;

public class APWebPageObject implements APMediaMessage.MediaObject {
    public String webpageUrl;

    @Override
    public String toString() {
        return "APWebPageObject{webpageUrl=" + webpageUrl + "}";
    }
}
