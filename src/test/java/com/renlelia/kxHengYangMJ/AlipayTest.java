/*
 * Tests the ZFB payment and sharing bridges. A pay call must answer Lua callback 11 without
 * leaving an activity open, and Result must parse a status. Shares must fail with errCode -101
 * while the package is absent. Once it is installed, each share type must log the expected
 * request, and openZFBApp must start the package's launcher activity.
 */
package com.renlelia.kxHengYangMJ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import com.renlelia.kxGuiZhouMJ.ali.AliPayBridge;
import com.renlelia.kxGuiZhouMJ.ali.Result;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

public class AlipayTest extends GameTestBase {
	@Test
	public void pay() throws Exception {
		AliPayBridge.pay("order", 11);
		androidPart();
		// Polls for up to 200 settle rounds, because the pay answer arrives asynchronously.
		AppServicesTest.until(() -> luaGot("Lua function 11 <- 6001"));
		androidPart();
		assertTrue(luaGot("Lua function 11 <- 6001"));
		// No activity of the app may stay open once androidPart has destroyed the finished ones.
		assertTrue(opened.isEmpty());
		assertEquals("9000", new Result("resultStatus={9000};memo={};result={ok}").resultStatus);
	}

	@Test
	public void share() throws Exception {
		String zfb = "com.eg.android.AlipayGphone";
		Helper.toshareZFB(12, "0", "http://s.test/", "2", "D", "T", "p.png");
		settle(250);
		// With the package absent, the share answers errCode -101 and then releases callback 12.
		assertEquals("[Lua function 12 <- {\"errCode\":-101}, Lua function 12 released]", lua().toString());
		PackageInfo info = new PackageInfo();
		info.packageName = zfb;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Registering the package makes the following shares see the app as installed.
		pm.installPackage(info);
		FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/p.png");
		// Writes a 4x4 PNG as p.png into the files directory; the web and image shares read it, as
		// their nonzero data sizes show.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Types 2, 0 and 1 produce, in log order, a text, a web page and an image message.
		for (String type : new String[] {"2", "0", "1"}) {
			Helper.toshareZFB(13, "0", "http://s.test/", type, "D", "T", "p.png");
		}
		String req = "sendReq SendMessageToZFB.Req message=APMediaMessage\\{title=", sent = "";
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AlipayShare")) sent += log.msg + "\n";
		// The regex requires exactly these three lines in order, with positive data sizes and
		// WebShare or ImageShare transaction ids ending in digits.
		assertTrue(sent, sent.matches(req + "null description=null mediaObject=APTextObject\\{text=T} thumbData=0} transaction=null\n"
				+ req + "T description=D mediaObject=APWebPageObject\\{webpageUrl=http://s.test/} thumbData=[1-9]\\d*} transaction=WebShare\\d+\n"
				+ req + "null description=null mediaObject=APImageObject\\{imageData=[1-9]\\d*} thumbData=0} transaction=ImageShare\\d+\n"));
		ComponentName main = new ComponentName(zfb, zfb + ".Main");
		// Giving the package a MAIN/LAUNCHER activity lets openZFBApp resolve a launch intent.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		Helper.openZFBApp();
		assertEquals(main, shadowOf(app.getApplication()).getNextStartedActivity().getComponent());
		settle(250);
		// Still only the two lines from the first share: the later shares and the app launch add
		// nothing to the Lua log.
		assertEquals(2, lua().size());
	}
}
