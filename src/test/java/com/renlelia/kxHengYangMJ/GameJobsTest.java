/*
 * Tests AppActivity start-up and the services Lua calls on Helper and AppActivity. These cover
 * splash handling, the guard against a duplicate launch, device facts, network and Wi-Fi state,
 * and location permissions, providers and settings. Also covered are vibration, clipboard, URLs,
 * battery level, the location callback and the YunCeng and YunDun address lookups. Results are
 * read from return values, started intents and log tags.
 */
package com.renlelia.kxHengYangMJ;

import static android.Manifest.permission.*;
import static android.location.LocationManager.*;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Vibrator;
import android.provider.Settings;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

public class GameJobsTest extends GameTestBase {
	/**
	 * Dotted quad pattern; it checks the shape only, not that each part is at most 255.
	 */
	static final String IP = "\\d+(\\.\\d+){3}";

	@Test
	public void startShowsSplashInMainProcess() {
		Dialog splash = AppActivity.splash;
		// GameTestBase cleared splash before launching, so this dialog is the one the launch
		// created.
		assertTrue(splash.isShowing());
		assertEquals(app.getPackageName(), GameApp.getCurProcessName(app));
		AppActivity.closeSplash();
		assertFalse(splash.isShowing());
		assertNull(AppActivity.splash);
		// A second close with splash already null must not throw.
		AppActivity.closeSplash();
		AppActivity.YunDun_kuaikuai_initkey("key");
		// A relaunch flagged as brought to front while the game runs must finish itself at once.
		ActivityController<AppActivity> again = Robolectric.buildActivity(AppActivity.class,
				new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
		assertTrue(again.get().isFinishing());
		// True only if the activity still called through to super.onCreate although it finished
		// immediately.
		assertTrue(ReflectionHelpers.getField(again.get(), "mCalled")); // what Android checks after onCreate
		again.destroy();
		// The finished duplicate must not replace the static instance.
		assertSame(app, AppActivity.instance);
		// Exactly one Start line across the initkey call and the duplicate launch.
		assertEquals(List.of("Start ret=0 running=true"), ShadowLog.getLogsForTag("CloudClink").stream().map(l -> l.msg).toList());
	}

	@Test
	public void deviceFacts() {
		// Pins Helper.md5 to a fixed 32-character lowercase hex digest for this input.
		assertEquals("697b38158afa896b48d8b605112771f6", Helper.md5("麻将"));
		String uid = Helper.getUID();
		assertTrue(uid.matches("[0-9a-f]{32}"));
		// Repeated calls must return the same uid.
		assertEquals(uid, Helper.getUID());
		assertEquals("1.0", Helper.getAppVersion());
		assertEquals("1", new Helper().getVersion());
		String ip = Helper.getLocalIpAddress();
		// Must be a dotted IPv4 address and not a loopback one.
		assertTrue(ip, ip.matches(IP) && !ip.startsWith("127."));
		assertTrue(Helper.isApplicationAvilible(app.getPackageName()));
		assertFalse(Helper.isApplicationAvilible("com.example.none"));
	}

	@Test
	public void microphoneCheck() {
		assertTrue(Helper.recordPermission());
	}

	@Test
	public void networkAndWifi() {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo on = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, TYPE_WIFI, 0, true, State.CONNECTED);
		NetworkInfo off = ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, TYPE_WIFI, 0, false, State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(on);
		shadowOf(cm).setNetworkInfo(TYPE_WIFI, on);
		// checkNetworkState returns 0 when connected and 1 otherwise, including when there is no
		// active network; checkWifi is the reverse, 1 when connected.
		assertEquals(0, Helper.checkNetworkState());
		assertEquals(1, Helper.checkWifi());
		shadowOf(cm).setActiveNetworkInfo(off);
		shadowOf(cm).setNetworkInfo(TYPE_WIFI, off);
		assertEquals(1, Helper.checkNetworkState());
		assertEquals(0, Helper.checkWifi());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(1, Helper.checkNetworkState());
	}

	@Test
	public void locationPermissionProvidersAndSettings() {
		// checkGpsIsOpen becomes true only once both fine and coarse location are granted.
		assertFalse(Helper.checkGpsIsOpen());
		shadowOf(app.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		assertFalse(Helper.checkGpsIsOpen());
		shadowOf(app.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
		assertTrue(Helper.checkGpsIsOpen());
		ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
		lm.setProviderEnabled(GPS_PROVIDER, false);
		lm.setProviderEnabled(NETWORK_PROVIDER, false);
		// checksysGpsIsOpen is true when either the GPS or the network provider is enabled, and
		// false only when both are off.
		assertFalse(Helper.checksysGpsIsOpen());
		lm.setProviderEnabled(GPS_PROVIDER, true);
		assertTrue(Helper.checksysGpsIsOpen());
		lm.setProviderEnabled(GPS_PROVIDER, false);
		lm.setProviderEnabled(NETWORK_PROVIDER, true);
		assertTrue(Helper.checksysGpsIsOpen());
		Helper.openSetting(true);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		Helper.openSetting(false);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		// The details intent addresses the app by its own package, here com.hunanhh.xcapp.
		assertEquals("package:com.hunanhh.xcapp", i.getDataString());
	}

	@Test
	public void shockClipAndUrl() {
		Helper.shock();
		ShadowVibrator v = shadowOf(app.getSystemService(Vibrator.class));
		assertTrue(v.isVibrating());
		// shock vibrates for 200 ms.
		assertEquals(200, v.getMilliseconds());
		// An empty clipboard reads as an empty string, not null.
		assertEquals("", Helper.getClipString());
		assertTrue(Helper.setClipString("房间 123"));
		assertEquals("房间 123", Helper.getClipString());
		Helper.openURL("http://localhost/page");
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://localhost/page", i.getDataString());
	}

	@Test
	public void phonePowerAfterBatteryBroadcast() throws Exception {
		// Level 21 of scale 50 is 42 percent, the value callback 6 later receives.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
		settle(250);
		// The call with 0 produces no Lua line; only callback 6 is answered and then released.
		AppActivity.getPhonePower(0);
		AppActivity.getPhonePower(6);
		settle(250);
		assertEquals(List.of("Lua function 6 <- 42", "Lua function 6 released"), lua());
	}

	@Test
	public void gaodeLocationReachesLua() throws Exception {
		Helper.callGaode(7);
		// The long settle lets the location attempt finish; here it reports errorCode 12 with
		// locationNull 0.
		settle(5000);
		assertEquals(List.of("Lua function 7 <- {\"errorCode\":12,\"locationNull\":0}"), lua());
	}

	@Test
	public void shieldsAndProxies() {
		AppActivity.YunCeng_initkey("", "t");
		assertEquals("", AppActivity.YunCeng_getNextIPByGroupNameEx("t", "g", "p1", "7000"));
		AppActivity.YunCeng_initkey("key", "t");
		assertEquals("127.0.0.1|7000", AppActivity.YunCeng_getNextIPByGroupNameEx("t", "g", "p1", "7000"));
		AppActivity.YunDun_initkey("", "u");
		assertEquals("", AppActivity.YunDun_getNextIPByGroupNameEx("t", "7001"));
		AppActivity.YunDun_initkey("key", "u");
		assertEquals("127.0.0.1|7001", AppActivity.YunDun_getNextIPByGroupNameEx("t", "7001"));
		assertTrue(AppActivity.YunDun_getLocalIP().matches(IP));
		AppActivity.YunDun_kuaikuai_initkey("key");
		AppActivity.YunDun_kuaikuai_stop("key");
		AppActivity.YunDun_kuaikuai_restart("key");
		// Start, stop and restart each log one CloudClink line with the running state after the
		// call.
		assertEquals(List.of("Start ret=0 running=true", "Stop running=false", "ReStart running=true"),
				ShadowLog.getLogsForTag("CloudClink").stream().map(l -> l.msg).toList());
	}
}
