/** Stand-in for the Alipay share SDK's API factory: asks the PackageManager about the Alipay app and logs requests. */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class APAPIFactory {
    private static final String TAG = "AlipayShare";
    private static final String PACKAGE = "com.eg.android.AlipayGphone";

    public static IAPApi createZFBApi(Context context, String appId, boolean check) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean openZFBApp() {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
                if (launch == null) return false;
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                Log.i(TAG, "sendReq " + req);
                return isZFBAppInstalled();
            }
        };
    }
}
