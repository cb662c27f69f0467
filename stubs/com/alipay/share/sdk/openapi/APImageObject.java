/** Stand-in for the Alipay share SDK's image media object: the image's PNG bytes (none for a missing image). */
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

import apps.OtherApp;

public class APImageObject implements APMediaMessage.MediaObject {
    private byte[] imageData;

    public APImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            imageData = OtherApp.png(bitmap);
        }
    }

    @Override
    public String toString() {
        return "APImageObject{imageData=" + (imageData == null ? 0 : imageData.length) + "}";
    }
}
