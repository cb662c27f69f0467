/*
 * QQ login sends a QQ_LOGIN request with the Lua callback id to AppActivity.onSend, and logout
 * hands its callback straight to AppActivity.instance.logout.
 */
package com.renlelia.kxHengYangMJ;

import android.os.Bundle;
import android.util.Log;

public class QQLogin {
	
	/**
	 * qq登录
	 * @param callback
	 */
	public static void Login(int callback) {
				Log.d("QQLoginnnnn", ""+callback);
				Bundle bundle = new Bundle();
				bundle.putInt("what", AppActivity.QQ_LOGIN); // 来回标记
				AppActivity.instance.onSend(callback, bundle);
	}
	/**
	 * qq登出
	 */
	public static void logout(int callback) {
		AppActivity.instance.logout(callback);
}

}
