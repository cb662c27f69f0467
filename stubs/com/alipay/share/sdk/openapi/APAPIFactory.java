/** Stand-in for the Alipay share SDK's API factory: asks the PackageManager about the Alipay app and logs requests. */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.util.Log;

import apps.OtherApp;

public class APAPIFactory {
    private static final String TAG = "AlipayShare";
    private static final String PACKAGE = "com.eg.android.AlipayGphone";

    public static IAPApi createZFBApi(Context context, String appId, boolean check) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return OtherApp.installed(context, PACKAGE);
            }

            @Override
            public boolean openZFBApp() {
                return OtherApp.open(context, PACKAGE);
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                // Only logs; the real SDK hands the request to the Alipay app.
                Log.i(TAG, "sendReq " + req);
                return isZFBAppInstalled();
            }
        };
    }
}
