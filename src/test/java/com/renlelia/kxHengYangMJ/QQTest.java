/*
 * Tests QQ login, logout and sharing. Login first answers its callback with ret -2. answer then
 * fakes QQ's activity result on request code 11101, so the listener delivers the openId or ret -1.
 * Shares are checked in the QQ log tag and by how often the held callback got ret -2.
 */
package com.renlelia.kxHengYangMJ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.tencent.tauth.Tencent;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class QQTest extends GameTestBase {
	private void answer(int result, Intent data) throws Exception {
		Intent qq = new Intent("qq");
		// Starting a placeholder intent for request 11101 gives receiveResult a matching pending
		// request to answer.
		app.startActivityForResult(qq, 11101);
		shadowOf(app).receiveResult(qq, result, data);
		settle(250);
	}

	@Test
	public void loginGivesProfileAndLogoutEndsSession() throws Exception {
		QQLogin.Login(3);
		settle(250);
		assertTrue(luaGot("Lua function 3 <- {\"ret\":-2}"));
		answer(Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
				"{\"access_token\":\"t\",\"expires_in\":\"60\",\"openid\":\"o1\"}"));
		assertTrue(luaGot("Lua function 3 <- {\"openId\":\"o1\"}"));
		// The 60-second token makes the session valid until logout clears it.
		assertTrue(AppActivity.mTencent.isSessionValid());
		QQLogin.logout(4);
		assertFalse(AppActivity.mTencent.isSessionValid());
	}

	@Test
	public void cancelledLoginAnswersMinusOne() throws Exception {
		QQLogin.Login(5);
		settle(250);
		answer(Activity.RESULT_CANCELED, null);
		assertTrue(luaGot("Lua function 5 <- {\"ret\":-1}"));
	}

	@Test
	public void sharesReachQQAndAnswerHeldCallback() throws Exception {
		QQLogin.Login(6);
		settle(250);
		new TencentSns().doShareToQQ("http://i/p.png", "desc1");
		settle(250);
		new TencentSns().BlogShare();
		settle(250);
		List<String> qq = ShadowLog.getLogsForTag("QQ").stream().map(l -> l.msg).toList();
		assertTrue(qq.stream().anyMatch(l -> l.startsWith("shareToQQ ")
				&& l.contains(" imageUrl=http://i/p.png ") && l.contains(" summary=desc1 ")));
		assertTrue(qq.stream().anyMatch(l -> l.startsWith("shareToQzone ") && l.contains(" req_type=1 ")));
		// Login and both shares each answer callback 6 with ret -2, three lines in all.
		assertEquals(3, Collections.frequency(lua(), "Lua function 6 <- {\"ret\":-2}"));
	}
}
