/*
 * Tests the image picker, web page and APK update flows end to end. Each flow starts from the
 * bridge call Lua makes and lets GameTestBase do Android's part. Activity results are fed back by
 * hand, and the Lua log is checked. The update test serves a fixed body from a local HTTP server.
 */
package com.renlelia.kxHengYangMJ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AppServicesTest extends GameTestBase {
	/**
	 * Settles 50 ms between checks for at most 200 rounds and returns either way, so the caller
	 * must still assert the condition.
	 */
	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) settle(50);
	}

	@Test
	public void imagePicker() throws Exception {
		ImagePickerBridge.showPicker(8);
		androidPart();
		Activity dialog = opened.get(0).get();
		assertTrue(dialog instanceof PermissionDialog);
		// Answers the permission prompt without granting; PermissionDialog then finishes with
		// RESULT_CANCELED.
		dialog.onRequestPermissionsResult(1, new String[0], new int[0]);
		androidPart();
		// Delivers the dialog's result to the app, as Android would once the dialog has finished.
		shadowOf(app).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// With the permission granted, the next showPicker goes straight to ShowImagePicker.
		shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File src = new File(app.getCacheDir(), "a.jpg");
		Files.write(src.toPath(), new byte[] {1, 2, 3});
		Intent result = null;
		// First a cancelled pick with no data, then an OK pick of the 3-byte file; result keeps
		// the second round's Intent.
		for (Intent picked : new Intent[] {null, new Intent().setData(Uri.fromFile(src))}) {
			ImagePickerBridge.showPicker(8);
			androidPart();
			Activity picker = opened.get(0).get();
			assertTrue(picker instanceof ShowImagePicker);
			shadowOf(picker).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
			// ShowImagePicker finishes on both the cancelled and the successful path.
			assertTrue(picker.isFinishing());
			result = shadowOf(picker).getResultIntent();
			shadowOf(app).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
			androidPart();
		}
		File copy = new File(result.getStringExtra("path"));
		assertEquals(app.getFilesDir(), copy.getParentFile());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
		// Only the successful pick reaches Lua, with the copy's path, followed by the release of
		// callback 8.
		assertEquals("[Lua function 8 <- " + copy + ", Lua function 8 released]", lua().toString());
	}

	@Test
	public void webPage() throws Exception {
		// Round 9 closes with toCloseWebPage and round 10 with webViewCloseEx, so both close
		// routes are checked.
		for (int cb = 9; cb < 11; cb++) {
			assertTrue(Helper.toOpenWebPage("http://a.test/" + cb, cb, 0, "{}"));
			androidPart();
			Activity page = opened.get(0).get();
			// The WebView is the only child of the content frame, where setContentView put it.
			WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("http://a.test/" + cb, shadowOf(view).getLastLoadedUrl());
			// A simulated navigation to b.test should reach g_nativeHandler as a urlHandler
			// command.
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "b.test");
			if (cb == 9) Helper.toCloseWebPage();
			else Helper.webViewCloseEx();
			androidPart();
			assertTrue(opened.isEmpty());
			assertEquals("[Lua g_nativeHandler <- {\"cmd\":\"urlHandler\",\"url\":\"b.test\"}, Lua function " + cb
					+ " <- close, Lua function " + cb + " released]", lua().toString());
			// Clears the logs so the next round's Lua list starts empty.
			ShadowLog.clear();
		}
	}

	@Test
	public void appUpdate() throws Exception {
		// Port 0 picks a free loopback port; only /a.apk is served, as the 3 bytes 4, 5, 6.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/a.apk", x -> {
			x.sendResponseHeaders(200, 3);
			x.getResponseBody().write(new byte[] {4, 5, 6});
			x.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		String dir = app.getFilesDir() + "/upd/";
		try {
			AppActivity.loadAPK(url + "a.apk", "a.apk", dir);
			// The install intent appears only after download has written the whole file.
			until(() -> shadowOf(app).peekNextStartedActivity() != null);
			File apk = new File(dir + "a.apk");
			assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(apk.toPath()));
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// b.apk has no handler, so the server answers 404 and the download fails.
			AppActivity.loadAPK(url + "b.apk", "b.apk", dir);
			until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
			// The progress dialog must have been dismissed on failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.stop(0);
		}
	}
}
