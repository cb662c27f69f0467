package com.renlelia.kxHengYangMJ;

import android.os.Bundle;

import com.renlelia.kxGuiZhouMJ.rongyun.MyReceiveMessageListener;

import io.rong.imlib.RongIMClient;

public class RCCloud {

	public static void initWithAppKeyAndUid(final String jsonParams){
		Bundle bundle = new Bundle();
		bundle.putInt("what", 13); // 来回标记
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(0, bundle);
		RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
	}
	
	public static void enterClubRoom(final String jsonParams,final int functionId){
		Bundle bundle = new Bundle();
		bundle.putInt("what", 14); // 进入房间
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(functionId, bundle);
	}
	
	public static void quitClubRoom(final String jsonParams){
		Bundle bundle = new Bundle();
		bundle.putInt("what", 15); // 退出房间
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(0, bundle);
	}
	
	public static void startRecord(){
		Bundle bundle = new Bundle();
		bundle.putInt("what", 16); // 开始录音
		AppActivity.instance.onSend(0, bundle);
	}
	
	public static void cancelRecord(){
		Bundle bundle = new Bundle();
		bundle.putInt("what", 17); // 取消录音
		AppActivity.instance.onSend(0, bundle);
	}
	
	public static void stopRecord(final String jsonParams,final int functionId){
		Bundle bundle = new Bundle();
		bundle.putInt("what", 18); // 停止录音
		bundle.putString("jsonParams", jsonParams);
		AppActivity.instance.onSend(functionId, bundle);
	}
	
	
	
	
}
