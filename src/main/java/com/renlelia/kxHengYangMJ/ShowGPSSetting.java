/*
 * Opens one of two system screens from a given context: the location source settings, or this
 * app's details page addressed by a package: URI built from the package name.
 */
package com.renlelia.kxHengYangMJ;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class ShowGPSSetting {

	// 系统定位设置
	public static void SystemConfig(Context context) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	// 本应用详情(权限)设置
	public static void GoToSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}
}
