/** Stand-in for the Alipay share SDK's shared message: title, description, media object and thumbnail bytes. */
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

import apps.OtherApp;

public class APMediaMessage {
    public interface MediaObject {
    }

    public MediaObject mediaObject;
    public String title;
    public String description;
    private byte[] thumbData;

    // Keeps the bytes at once: callers recycle the bitmap right after.
    public void setThumbImage(Bitmap bitmap) {
        thumbData = OtherApp.png(bitmap);
    }

    @Override
    public String toString() {
        return "APMediaMessage{title=" + title + " description=" + description + " mediaObject=" + mediaObject
                + " thumbData=" + (thumbData == null ? 0 : thumbData.length) + "}";
    }
}
