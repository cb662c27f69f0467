/** Stand-in for the WeChat SDK's web page media object. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.MediaObject {
    public String webpageUrl;

    @Override
    public String toString() {
        return "WXWebpageObject{webpageUrl=" + webpageUrl + "}";
    }
}
