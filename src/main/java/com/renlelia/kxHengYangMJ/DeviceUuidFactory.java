/*
 * Produces a device UUID the first time it is asked for and caches it in private preferences.
 * Every later call in the same installation returns the stored value.
 */
package com.renlelia.kxHengYangMJ;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private Context context;

	public DeviceUuidFactory(Context context) {
		this.context = context;
	}

	// 本次安装内不变的设备ID
	public UUID getDeviceUuid() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			return UUID.fromString(id);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A name-based UUID of ANDROID_ID gives the same value for the same id. Without an id a
		// random UUID is used, and only the stored copy keeps that stable.
		UUID uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes()) : UUID.randomUUID();
		// commit writes synchronously, so the value is persisted before it is returned.
		prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		return uuid;
	}
}
