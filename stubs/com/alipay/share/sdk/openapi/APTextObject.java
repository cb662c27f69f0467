/** Stand-in for the Alipay share SDK's text media object. */
package com.alipay.share.sdk.openapi;

public class APTextObject implements APMediaMessage.MediaObject {
    public String text;

    @Override
    public String toString() {
        return "APTextObject{text=" + text + "}";
    }
}
