/** Stand-in for the WeChat SDK's image media object: the image's bytes. */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.MediaObject {
    private final byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }

    @Override
    public String toString() {
        return "WXImageObject{imageData=" + (imageData == null ? 0 : imageData.length) + "}";
    }
}
