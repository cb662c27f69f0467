/** Stand-in for the WeChat SDK's API factory: asks the PackageManager about the WeChat app and logs requests. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import apps.OtherApp;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String TAG = "WeChat";
    private static final String PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean check) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Ignores the id, unlike the real SDK.
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return OtherApp.installed(context, PACKAGE);
            }

            @Override
            public boolean openWXApp() {
                return OtherApp.open(context, PACKAGE);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only logs; the real SDK hands the request to WeChat.
                Log.i(TAG, "sendReq " + req);
                return isWXAppInstalled();
            }
        };
    }
}
