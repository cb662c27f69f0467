/** Stand-in for the Alipay share SDK's image media object: the image's PNG bytes (none for a missing image). */
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class APImageObject implements APMediaMessage.MediaObject {
    private byte[] imageData;

    public APImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }

    @Override
    public String toString() {
        return "APImageObject{imageData=" + (imageData == null ? 0 : imageData.length) + "}";
    }
}
