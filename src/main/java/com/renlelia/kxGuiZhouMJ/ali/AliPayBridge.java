/*
 * Packs an order string and a Lua callback id into a Bundle and posts it to AppActivity as message
 * 101. If building or posting that message throws, the callback gets {"ret":-1} at once instead.
 */
package com.renlelia.kxGuiZhouMJ.ali;

import android.os.Bundle;
import android.util.Log;

import com.renlelia.kxHengYangMJ.AppActivity;
import com.renlelia.kxHengYangMJ.Helper;

public class AliPayBridge {

	public static void pay(String orderInfo ,int callback){
		Log.v("cocos2d-x", "PayAdapter prop_id:=" + ", sessionKey:=");
        try{
        	Log.d("cocos2d-x", "orderInfo ======"+ orderInfo);
        	Bundle bundle = new Bundle();
        	
        	bundle.putString("payInfo",orderInfo);
        	bundle.putInt("callback", callback);
        	AppActivity.instance.sendMessage(101, bundle);
			
		}catch(Exception e){
			Log.v("cocos2d-x", "catch " + e.getMessage());
			
			//调用失败回调
			Helper.CallBackLua("{\"ret\":-1}", callback, true);
		}
		
	}
	
}
