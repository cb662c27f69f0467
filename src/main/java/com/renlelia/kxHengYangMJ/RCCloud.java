/*
 * Turns each chat and voice request into a Bundle whose "what" key names the action, and passes it
 * to AppActivity.instance.onSend. jsonParams is passed through unread. The first argument to
 * onSend is the functionId where a Lua reply is expected, and 0 otherwise.
 */
package com.renlelia.kxHengYangMJ;

import android.os.Bundle;

import com.renlelia.kxGuiZhouMJ.rongyun.MyReceiveMessageListener;

import io.rong.imlib.RongIMClient;

public class RCCloud {

	public static void initWithAppKeyAndUid(final String jsonParams){
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.RC_INIT); // 来回标记
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(0, bundle);
		// The listener is registered on RongIMClient right away, after the init request has only
		// been queued through onSend.
		RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
	}
	
	public static void enterClubRoom(final String jsonParams,final int functionId){
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.RC_ENTER_ROOM); // 进入房间
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(functionId, bundle);
	}
	
	public static void quitClubRoom(final String jsonParams){
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.RC_QUIT_ROOM); // 退出房间
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(0, bundle);
	}
	
	public static void startRecord(){
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.START_RECORD); // 开始录音
		AppActivity.instance.onSend(0, bundle);
	}
	
	public static void cancelRecord(){
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.CANCEL_RECORD); // 取消录音
		AppActivity.instance.onSend(0, bundle);
	}
	
	public static void stopRecord(final String jsonParams,final int functionId){
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.STOP_RECORD); // 停止录音
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(functionId, bundle);
	}
	
	
	
	
}
