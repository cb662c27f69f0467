/** Stand-in for the WeChat SDK's shared message: title, description, media object and thumbnail bytes. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import apps.OtherApp;

public class WXMediaMessage {
    public interface MediaObject {
    }

    public String title;
    public String description;
    public MediaObject mediaObject;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    // Keeps the bytes at once: callers recycle the bitmap right after.
    public void setThumbImage(Bitmap bitmap) {
        thumbData = OtherApp.png(bitmap);
    }

    @Override
    public String toString() {
        return "WXMediaMessage{title=" + title + " description=" + description + " mediaObject=" + mediaObject
                + " thumbData=" + (thumbData == null ? 0 : thumbData.length) + "}";
    }
}
