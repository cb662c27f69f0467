/*
 * Shares text, a web page or a local image to the Alipay app through the Alipay share SDK, picking
 * the kind from the Bundle's whichPicture value. The IAPApi handle is created on first use by
 * either toShare or openZFBApp, then kept in a static field. The Lua callback id is kept in
 * ZFBShareCallback. When Alipay is not installed and a callback is set, Lua gets errCode -101 at
 * once and the id is cleared.
 */
package com.renlelia.kxGuiZhouMJ.apshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.hunanhh.xcapp.R;
import com.renlelia.kxHengYangMJ.AppActivity;
import com.renlelia.kxHengYangMJ.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class SendToZFBActivity{

	/**
	 * Created once from the application context and Constants.APP_ID, then reused by both methods.
	 */
	private static IAPApi api;
	public static int ZFBShareCallback = 0;
	
	public static void toShare(int callback, Bundle bundle){

		if (api == null) {
			api = APAPIFactory.createZFBApi(AppActivity.instance.getApplicationContext(), Constants.APP_ID, false);
		}
        
        Log.d("zfb", "zfbbbbb" + bundle);
        
        // Saved in the static field. Only the not-installed branch below resets it to 0, so after
        // a request is sent it keeps the id.
        ZFBShareCallback = callback;
        
        boolean isInstalled = api.isZFBAppInstalled();
        // If Alipay is missing but the callback is 0, this falls through to the else branch and
        // still builds and sends a request.
        if (!isInstalled && ZFBShareCallback != 0) {
        	//如果没有安装支付宝，直接调用lua回调
        	JSONObject data = new JSONObject();
            try {
				data.put("errCode", -101);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	Helper.CallBackLua(data.toString(), ZFBShareCallback, true);
        	ZFBShareCallback = 0;
        } else {
        	String whichPicture = bundle.getString("whichPicture");
            String title = bundle.getString("title");
            String desc = bundle.getString("desc");
            String picturepath = bundle.getString("Picturepath");
            String shareUrl = bundle.getString("shareUrl");
            
            // whichPicture values are "2" for text, "0" for a web page and "1" for an image from
            // app files, and any other value sends nothing. whichPicture must be present in the
            // Bundle, since equals is called on it.
            if (whichPicture.equals("2")) {
    			//文本分享
    			APTextObject textObject = new APTextObject();
    			textObject.text = title;
    			APMediaMessage message = new APMediaMessage();
    			message.mediaObject = textObject;
    			// 发送请求
    			SendMessageToZFB.Req req = new SendMessageToZFB.Req();
    			req.message = message;
    			api.sendReq(req);
    		} else if(whichPicture.equals("0")) {
    			//网页分享
    			APWebPageObject webPageObject = new APWebPageObject();
    			webPageObject.webpageUrl = shareUrl;
    			APMediaMessage webMessage = new APMediaMessage();
    			webMessage.mediaObject = webPageObject;
    			webMessage.title = title;
    			webMessage.description = desc;
    			
    	        // 缩略图使用应用图标
    			Bitmap bmp = BitmapFactory.decodeResource(AppActivity.instance.getResources(), R.drawable.icon);
    			webMessage.setThumbImage(bmp);
    			bmp.recycle();
    					
    			SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
    			webReq.message = webMessage;
    			// The millisecond suffix makes each transaction tag distinct, for example WebShare
    			// followed by the current time in milliseconds.
    			webReq.transaction = "WebShare" + String.valueOf(System.currentTimeMillis());
    			api.sendReq(webReq);
    		}else if (whichPicture.equals("1")) {
    			//图片分享
    			String path = AppActivity.getContext().getFilesDir() + "/" + picturepath;
    			
    			//取得图片来分享
    			BitmapFactory.Options options = new BitmapFactory.Options();
    			// RGB_565 uses two bytes per pixel instead of four and drops alpha, halving the
    			// decoded image's memory.
    			options.inPreferredConfig = Bitmap.Config.RGB_565;
    			Bitmap bmp = BitmapFactory.decodeFile(path, options);
    			 
    			APImageObject imgObj = new APImageObject(bmp);
    			APMediaMessage msg = new APMediaMessage();
    			msg.mediaObject = imgObj;
    			
    	        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
    	 		req.message = msg;
    	 		req.transaction = "ImageShare" + String.valueOf(System.currentTimeMillis());
    	 		api.sendReq(req);
    		}
        }
	}
	
	/**
	 * Creates the API handle if needed, the same way toShare does, then launches the Alipay app.
	 */
	public static void openZFBApp() {
		if (api == null) {
			api = APAPIFactory.createZFBApi(AppActivity.instance.getApplicationContext(), Constants.APP_ID, false);
		}
        
        api.openZFBApp();
		
	}
}
