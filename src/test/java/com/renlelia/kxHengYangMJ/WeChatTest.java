/*
 * Runs the WeChat share, login and pay jobs through app.onSend and reads back the requests logged
 * under the tag WeChat, each in the form "sendReq <type> field=value ...". The pay test first runs
 * without UnifiedOrderServer, expecting no crash and no PayReq. It then starts the server, waits
 * for a PayReq and recomputes its MD5 signature from the logged fields.
 */
package com.renlelia.kxHengYangMJ;

import static org.junit.Assert.*;

import android.os.Bundle;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import wxpay.UnifiedOrderServer;

public class WeChatTest extends GameTestBase {
	/**
	 * "what" selects the job (10 login, 11 pay, 12 share in these tests) and kv holds key/value
	 * pairs; an odd-length kv makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	private static Bundle job(int what, String... kv) {
		Bundle b = new Bundle();
		b.putInt("what", what);
		for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
		return b;
	}

	/**
	 * Log messages under the tag WeChat in the order they were logged, so get(0) is the first
	 * request sent.
	 */
	private static List<String> weChat() {
		return ShadowLog.getLogsForTag("WeChat").stream().map(l -> l.msg).toList();
	}

	@Test
	public void shareAndLoginReachWeChat() throws Exception {
		// No WeChat app can be launched in this environment, so opening it reports false.
		assertFalse(Helper.openWC());
		app.onSend(5, job(12, "shareType", "0", "whichPicture", "0", "url", "http://g/r1", "title", "T", "desc", "D"));
		settle(250);
		assertTrue(luaGot("Lua function 5 <- {\"errCode\":1234}"));
		String req = weChat().get(0);
		// shareType 0 must end in scene 0, and the url must appear as the web page object's
		// webpageUrl.
		assertTrue(req, req.startsWith("sendReq SendMessageToWX.Req ") && req.contains("webpageUrl=http://g/r1")
				&& req.endsWith(" scene=0"));
		app.onSend(6, job(10));
		settle(250);
		assertTrue(weChat().contains("sendReq SendAuth.Req scope=snsapi_userinfo state=qqsgame"));
	}

	@Test
	public void shareTypePicksScene() throws Exception {
		app.onSend(7, job(12, "shareType", "1", "whichPicture", "0", "url", "u", "title", "T", "desc", "D"));
		settle(250);
		app.onSend(8, job(12, "shareType", "2", "whichPicture", "0", "url", "u", "title", "T", "desc", "D"));
		settle(250);
		// shareType 1 gives scene 1 and shareType 2 gives scene 2.
		assertTrue(weChat().get(0).endsWith(" scene=1"));
		assertTrue(weChat().get(1).endsWith(" scene=2"));
	}

	@Test
	public void payRequestIsSigned() throws Exception {
		Bundle order = job(11, "app_id", "wxA", "mch_id", "M1", "body", "gems", "notify_url", "http://n",
				"orderid", "o42", "price", "100", "API_KEY", "k9");
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> crashes = new ArrayList<>();
		// Background threads that throw are collected here instead of ending the run; the old
		// handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			app.onSend(8, order);
			// Polls up to 40 times at 250 ms until something is logged under WXUtil, which is
			// taken as the end of the attempt.
			for (int i = 0; i < 40 && ShadowLog.getLogsForTag("WXUtil").isEmpty(); i++) settle(250);
			settle(250);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), crashes);
		assertFalse(weChat().stream().anyMatch(l -> l.startsWith("sendReq PayReq ")));
		UnifiedOrderServer.start();
		try {
			app.onSend(9, order);
			// Same bounded polling, this time until a PayReq line is logged; the server is stopped
			// in finally even on timeout.
			for (int i = 0; i < 40 && !weChat().stream().anyMatch(l -> l.startsWith("sendReq PayReq ")); i++) settle(250);
		} finally {
			UnifiedOrderServer.stop();
		}
		assertTrue(luaGot("Lua function 9 <- {\"errCode\":1234}"));
		String req = weChat().stream().filter(l -> l.startsWith("sendReq PayReq ")).findFirst().get();
		Map<String, String> f = new HashMap<>();
		// Each value is taken after the first '=', so values that contain '=' stay whole; a value
		// containing a space would be split and broken.
		for (String kv : req.split(" ")) f.put(kv.split("=")[0], kv.substring(kv.indexOf('=') + 1));
		// The expected prepayId is "prepay" followed by the order id, here prepayo42.
		assertEquals("wxA M1 prepayo42", f.get("appId") + " " + f.get("partnerId") + " " + f.get("prepayId"));
		// The signed string lists the fields in key order, joined with '&', with "&key=" and the
		// API key last.
		String s = "appid=wxA&noncestr=" + f.get("nonceStr") + "&package=" + f.get("packageValue")
				+ "&partnerid=M1&prepayid=prepayo42&timestamp=" + f.get("timeStamp") + "&key=k9";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes());
		// %032X pads the uppercase hex to 32 digits, so a digest with leading zero bytes still
		// compares correctly.
		assertEquals(String.format("%032X", new BigInteger(1, md5)), f.get("sign"));
	}
}
