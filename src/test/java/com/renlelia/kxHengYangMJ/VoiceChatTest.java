/*
 * Drives the RCCloud voice-chat bridge against the in-process RongIMClient. Results are checked
 * only through the lines that reach lua(), covering connecting, entering and quitting a room,
 * recording and sending clips, received messages, muted playback and speech recognition. Each call
 * is followed by settle so that posted callbacks have run before the assertions read the Lua
 * lines.
 */
package com.renlelia.kxHengYangMJ;

import static org.junit.Assert.*;

import android.net.Uri;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;

public class VoiceChatTest extends GameTestBase {
	/**
	 * The room id r1 matches the TargetId that record sends to, so a clip only goes out after this
	 * room has been entered.
	 */
	private static final String ROOM = "{\"TargetId\":\"r1\",\"MessageCount\":10}";
	private static final String FINISH = "Lua OCCallLuaFunc <- {\"tag\":\"playAudioFinish\"}";

	/**
	 * RongIMClient.connect takes a non-empty token as the user id, so this side is u1 in the later
	 * expected lines.
	 */
	private static void connect() throws Exception {
		RCCloud.initWithAppKeyAndUid("{\"Token\":\"u1\"}");
		settle(250);
	}

	/**
	 * cb is the Lua callback id that the send result comes back to, as in "Lua function 6 <- ...".
	 */
	private static void record(int cb) throws Exception {
		RCCloud.startRecord();
		settle(250);
		RCCloud.stopRecord("{\"TargetId\":\"r1\",\"UserId\":\"u1\"}", cb);
		settle(1500);
	}

	/**
	 * Passing "}" as end lets the middle of the line vary between runs while its fixed start is
	 * still checked.
	 */
	private static boolean luaGot(String start, String end) {
		return lua().stream().anyMatch(l -> l.startsWith(start) && l.endsWith(end));
	}

	/**
	 * The listener sits in a private static field with no getter, so reflection reads it with
	 * get(null) and calls onReceived as if the server had delivered content; this throws a
	 * NullPointerException if no listener has been set.
	 */
	private static void receive(MessageContent content) throws Exception {
		Field f = RongIMClient.class.getDeclaredField("receiveListener");
		f.setAccessible(true);
		((RongIMClient.OnReceiveMessageListener) f.get(null)).onReceived(new Message(content), 0);
		settle(250);
	}

	@Test
	public void connectThenEnterRoom() throws Exception {
		// Clearing the flag puts the bridge in the not-connected state, so entering with callback
		// 4 must fail with NOT_CONNECTED.
		AppActivity.rcOk = false;
		RCCloud.enterClubRoom(ROOM, 4);
		settle(250);
		assertTrue(luaGot("Lua function 4 <- {\"success\":false,\"status\":\"NOT_CONNECTED\"}"));
		connect();
		assertTrue(Helper.getRCOk());
		RCCloud.enterClubRoom(ROOM, 5);
		settle(250);
		assertTrue(luaGot("Lua function 5 <- {\"success\":true}"));
	}

	@Test
	public void receivedMessagesReachLua() throws Exception {
		connect();
		TextMessage text = TextMessage.obtain("hi");
		// The extra decides user and tag. Text keeps "u2#x" whole with tag receiveMsg, voice
		// "u3#chat" splits into userId u3 and tag chat, and voice "u4", which has no '#', keeps
		// receiveMsg.
		text.setExtra("u2#x");
		receive(text);
		VoiceMessage voice = VoiceMessage.obtain(Uri.parse("v.amr"), 3);
		voice.setExtra("u3#chat");
		receive(voice);
		voice.setExtra("u4");
		receive(voice);
		assertTrue(luaGot("Lua OCCallLuaFunc <- {\"tag\":\"receiveMsg\",\"userId\":\"u2#x\",\"content\":\"hi\",\"type\":\"textMsg\"}"));
		assertTrue(luaGot("Lua OCCallLuaFunc <- {\"tag\":\"chat\",\"userId\":\"u3\",\"content\":\"v.amr\",\"duration\":3,\"type\":\"voiceMsg\"}"));
		assertTrue(luaGot("Lua OCCallLuaFunc <- {\"tag\":\"receiveMsg\",\"userId\":\"u4\",\"content\":\"v.amr\",\"duration\":3,\"type\":\"voiceMsg\"}"));
	}

	@Test
	public void recordingIsSentAndPlayed() throws Exception {
		connect();
		RCCloud.enterClubRoom(ROOM, 5);
		settle(250);
		RCCloud.startRecord();
		settle(250);
		// A cancelled recording comes first, so record(6) must still succeed after a cancel.
		RCCloud.cancelRecord();
		settle(250);
		record(6);
		assertTrue(luaGot("Lua function 6 <- {\"success\":true,", "}"));
		assertTrue(luaGot("Lua OCCallLuaFunc <- {\"success\":true,", "\"tag\":\"receiveMsg\",\"userId\":\"u1\"}"));
		// With playback on, the sent clip is also played, so playAudioFinish must appear.
		assertTrue(luaGot(FINISH));
		// 2000 shows up as "duration":2 in the expected line.
		app.uploadRCSever(File.createTempFile("clip", ".amr"), 2000);
		settle(250);
		assertTrue(luaGot("Lua OCCallLuaFunc <- {\"success\":true,", "\"duration\":2,\"tag\":\"receiveMsg\",\"userId\":\"u1\"}"));
	}

	@Test
	public void mutedOrOutsideRoom() throws Exception {
		connect();
		RCCloud.enterClubRoom(ROOM, 5);
		settle(250);
		// Playback is shared static state; finally turns it back on so later tests are not muted
		// even if an assertion fails.
		Helper.setIsPlayAudio(false);
		try {
			record(6);
			assertTrue(luaGot("Lua function 6 <- {\"success\":true,", "}"));
			assertFalse(luaGot(FINISH));
		} finally {
			Helper.setIsPlayAudio(true);
		}
		// After quitting, RongIMClient.sendMessage finds r1 in no room, so callback 7 gets
		// NOT_IN_CHATROOM.
		RCCloud.quitClubRoom(ROOM);
		settle(250);
		record(7);
		assertTrue(luaGot("Lua function 7 <- {\"success\":false,\"status\":\"NOT_IN_CHATROOM\"}"));
	}

	@Test
	public void speechRecognitionGivesFinalResult() throws Exception {
		AppActivity.startSpeechRecog(8);
		settle(250);
		AppActivity.stopSpeechRecog();
		settle(250);
		assertTrue(luaGot("Lua function 8 <- {\"result_type\":\"final_result\",\"results_recognition\":[]}"));
		assertFalse(luaGot("Lua function 8 released"));
	}
}
