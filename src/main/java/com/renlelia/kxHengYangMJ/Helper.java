/*
 * Static entry points that let the game query the device and the system, open settings and other
 * apps, and pass results back to Lua scripts through Cocos2dxLuaJavaBridge. Most methods work
 * through the shared static mContext, so it must be assigned before any of them is called. Others
 * hand work to AppActivity.instance.onSend as a Bundle whose "what" key picks the action.
 * Callbacks reach Lua only by way of CallBackLua or callWebViewBack, which move to the GL thread
 * first. setApiUrl, getVersion and getAddrByName are instance methods and need a Helper object;
 * the rest are static.
 */
package com.renlelia.kxHengYangMJ;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;

import com.renlelia.kxGuiZhouMJ.apshare.SendToZFBActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
	
	/**
	 * Static, so calling setApiUrl on any Helper instance changes the value for every caller.
	 */
	public static String mApiUrl; 
	/**
	 * Activity used for system services, package queries and starting intents; a null value here
	 * makes almost every method throw NullPointerException.
	 */
	public static AppActivity mContext;
	/**
	 * Looked up again on each shock call, so this only holds the most recent reference.
	 */
	private static Vibrator vibrator;
	
	public void setApiUrl(String url) {
		mApiUrl = url;
	}
	//打开设置界面
	public static void	openSetting(boolean issystem){
		// True opens the page from ShowGPSSetting.SystemConfig, false the one from GoToSetting;
		// both get mContext as their context.
		if(issystem){
			ShowGPSSetting.SystemConfig(mContext);
		}else{
			ShowGPSSetting.GoToSetting(mContext);
		}
	}
	//判断设备上是否有GPS或WIFI
	public static boolean checksysGpsIsOpen(){
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// True when either provider is enabled, so a device with Wi-Fi or cell location on but GPS
		// off still returns true.
		boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps_enabled | network_enabled;
	}
	//判断是否已打开定位权限--gps
	public static boolean checkGpsIsOpen(){
		boolean isOpen = true;
		// This checks runtime permissions only, not whether a provider is switched on. The result
		// is true only when both fine and coarse location are granted; one missing grant gives
		// false.
		int fineLocationPermission = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocationPermission = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
		if(fineLocationPermission != PackageManager.PERMISSION_GRANTED ||coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
			isOpen = false;
		}
		return isOpen;
	}
	
    
	/**
	 * The result is always 32 lowercase hex characters, two for each of the 16 digest bytes.
	 */
	public static String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest.getInstance(MD5);
	        digest.update(s.getBytes("UTF-8"));
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
	        for (byte aMessageDigest : messageDigest) {
	            // toHexString drops leading zeros, so a byte below 0x10 needs padding. For example
	            // 0x0A gives "a" and becomes "0a", while 0xFF (signed -1) is masked to 255 and
	            // gives "ff".
	            if ((aMessageDigest & 0xFF) < 0x10) hexString.append("0");
	            hexString.append(Integer.toHexString(0xFF & aMessageDigest));
	        }
	        return hexString.toString();
 
	    } catch (NoSuchAlgorithmException e) {
	        // Both checked exceptions become unchecked, so callers never need to handle them.
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	}
	
	
	/**
	 * Hashes the DeviceUuidFactory UUID joined to Build.SERIAL. The id stays the same only while
	 * both inputs stay the same.
	 */
	public static String getUID() {
	    final DeviceUuidFactory uuidFactory = new DeviceUuidFactory(mContext);
	    String deviceUuid = uuidFactory.getDeviceUuid().toString();
	    String serialNumber = Build.SERIAL;
	    return Helper.md5(deviceUuid + serialNumber);
	}
	
	public static boolean getRCOk(){
		return AppActivity.rcOk;
	}
	
	public static void shock(){
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 200 milliseconds.
		vibrator.vibrate(200);
		Log.i("cocos2d-x","ShockBegin 成功");
		
		
	}
	/**
	 * Returns the integer versionCode as a string, or "0" if any exception occurs while reading
	 * it.
	 */
	public String getVersion()
	{
		String version = "0";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			int versionCode = pi.versionCode;
			Log.i("cocos2d-x", "versionCode:=" + versionCode);
			version = String.valueOf(versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return version;
	}
	//根据url获取ip地址
	public String getAddrByName(final String host_name){
		String my_addr = "";
		    InetAddress addr = null;
			try {
				addr = InetAddress.getByName(host_name);
	            Log.i("cocos2d-x",addr.getHostAddress());
	            my_addr =  addr.getHostAddress();
			} catch (UnknownHostException e) {
			} 
					
        return my_addr;
	}
	
	
	/**
	 * Unlike checkWifi, 0 here means the active network is available and 1 means there is no
	 * usable network.
	 */
	public static int checkNetworkState(){
		boolean flag = false;  
		  
	    ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
	  
	    // getActiveNetworkInfo is null when there is no default network; flag then stays false and
	    // the result is 1.
	    if (cm.getActiveNetworkInfo() != null)  
	        flag = cm.getActiveNetworkInfo().isAvailable();  
	  
	    if(!flag)  
	        return 1;
	    else  
	        return 0; 	    
		
	} 
	
	public static int checkWifi(){
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null result (no Wi-Fi network type) counts as not connected, so the result is 0.
		boolean isConnected = wifi != null && NetworkInfo.State.CONNECTED == wifi.getState();
		return isConnected ? 1 : 0;
	}
	
	
	
	
	/**
	 * Reads apk_name from the app's private files into memory, writes it back as "tmp_" plus
	 * apk_name, and then opens the package installer on mSavePath/tmp_name. Returns 100 on an I/O
	 * error or when that file is missing, and 0 once the installer activity has started.
	 */
	private int installApk(String mSavePath, String apk_name){
		
		String name = "tmp_" + apk_name;
		Log.i("cocos2d-x", "mSavePath:=" + mSavePath + ", apk_name:=, name:=" + name);
		
		try {
            FileInputStream fin = mContext.openFileInput(apk_name);
            int length = fin.available();//获取文件的大小 
            byte[] buffer = new byte[length];  
            fin.read(buffer);
            fin.close();
            
            // Removes any copy left from an earlier run before writing the new one.
            mContext.deleteFile(name);
            
            FileOutputStream fOutputStream = mContext.openFileOutput(name, Context.MODE_WORLD_READABLE);
            fOutputStream.write(buffer);  
            fOutputStream.close();  
            
        }catch (IOException e) {  
        	Log.i("cocos2d-x", "IOException, err:=" + e.getMessage());
        	return 100;
        } 
		
		// The copy was written by openFileOutput, so this check passes only if mSavePath is the
		// directory those private files live in.
		File apkfile = new File(mSavePath, name);
		if(!apkfile.exists())
		{   
			Log.i("cocos2d-x", "installApk -1");
			return 100;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
		
		Log.i("cocos2d-x", "installApk 0");
		return 0;
	}
	
	public static String getModel()
	{
		return Build.MODEL;
	}
	/**
	 * Hops to the UI thread and from there to the GL thread, where the Lua bridge calls are made.
	 * data is passed to the Lua function as a single string.
	 */
	public static void CallBackLua(final String data, final int callBack,final boolean release){
		mContext.runOnUiThread(new Runnable()
		{
		
			public void run() {
				mContext.runOnGLThread(new Runnable(){

	
					public void run() {
						// A callBack of 0 or less means no Lua function, so nothing is called and
						// nothing is released.
						if(callBack > 0){
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack, data);
							// Once it is released, the same callBack id must not be passed again.
							if(release){
								Cocos2dxLuaJavaBridge.releaseLuaFunction(callBack);
							}
							
						}
					}
					
				});
			}
			
		});
	}
	public static void exitApp(){
		// Finishes the activity and then ends the whole process, so no code after this call runs.
		mContext.finish();
		System.exit(0);
	}
	public static void openURL(String url){  
	     // startActivity throws ActivityNotFoundException if nothing on the device can handle the
	     // URL.
	     Intent intent= new  Intent(Intent.ACTION_VIEW,Uri.parse(url));
	     mContext.startActivity(intent);  
	} 
	/**
	 * Returns versionName, or "0" if the package lookup fails.
	 */
	public static String getAppVersion(){
		String versionName = "0";
		try {
			versionName = 
			mContext.getPackageManager().getPackageInfo( mContext.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					
					// 网络状态使用IPV4，IPV4的格式例如192.168.0.X
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						Log.e("devtester-" + inetAddress.getHostAddress(),"devtester");
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress---error-" + ex.toString(),"devtester");
		}
			return "0.0.0.0";

	}
	
	/**
	 * Returns exactly what AppActivity.isHasPermission reports for AppActivity.instance; the
	 * branches only add different log lines.
	 */
	public static boolean recordPermission(){
		Log.e("hahahahaha","recordPermission");
		boolean isqx = false;
	    if(!AppActivity.isHasPermission(AppActivity.instance)){
	    	Log.e("hahahahaha","devtester:1111111");
	        isqx = false;
	    }else{
	    	Log.e("hahahahaha","devtester:2222222");
	    	isqx = true;
	    }
	    return isqx;
	}
	
	
	/**
	 * 支付宝分享
	 * 
	 * @param shareType
	 * @param image_url
	 * @param title
	 * @param shareUrl
	 * @param contentType
	 */
	public static void toshareZFB(int callback,String shareType,String shareUrl, String contentType, String desc, String title,
			String image_url) {

		// The bundle keys differ from the parameter names: contentType goes under "whichPicture"
		// and image_url under "Picturepath". SendToZFBActivity.toShare receives the bundle
		// together with the callback id.
		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		bundle.putString("whichPicture", contentType); // 图片的来源
		bundle.putString("Picturepath", image_url); // 网络地址或者设备存储地址
		bundle.putString("shareUrl", shareUrl); // 文本
		bundle.putString("desc", desc); // 文本
		bundle.putString("title", title); // 文本
		
		SendToZFBActivity.toShare(callback, bundle);
		
	}
	
	public static void toShareMoWang(int callback,String shareType,String shareUrl, String contentType, String desc, String title,
			String image_url,String roomId,String roomToken) {
		Log.e("cocos2d-x debug info","11111");
		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		bundle.putString("whichPicture", contentType); // 图片的来源
		bundle.putString("Picturepath", image_url); // 网络地址或者设备存储地址
		bundle.putString("shareUrl", shareUrl); // 文本
		bundle.putString("desc", desc); // 文本
		bundle.putString("title", title); // 文本
		bundle.putInt("callback", callback);
		bundle.putString("roomId", roomId); // 文本
		bundle.putString("roomToken", roomToken);
		Log.e("cocos2d-x debug info","22222");
		
	}
	public static void openZFBApp(){
		SendToZFBActivity.openZFBApp();
	}
	/**
	 * 登录魔王
	 * @param callback
	 */
	public static void MoWangLogin(int callback) {
	}
	public static void openDDApp(){
	}
	
	public static void toshareDT(int callback,String shareType,String shareUrl, String contentType, String desc, String title,
			String image_url) {

		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		bundle.putString("whichPicture", contentType); // 图片的来源
		bundle.putString("Picturepath", image_url); // 网络地址或者设备存储地址
		bundle.putString("shareUrl", shareUrl); // 文本
		bundle.putString("desc", desc); // 文本
		bundle.putString("title", title); // 文本
	}
	
	
	public static void toshareXL(int callback,String shareType,String shareUrl, String contentType, String desc, String title,
			String image_url,String roomId,String roomToken) {

		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		bundle.putString("whichPicture", contentType); // 图片的来源
		bundle.putString("Picturepath", image_url); // 网络地址或者设备存储地址
		bundle.putString("shareUrl", shareUrl); // 文本
		bundle.putString("desc", desc); // 文本
		bundle.putString("title", title); // 文本
		bundle.putInt("callback", callback);
		bundle.putString("roomId", roomId); // 文本
		bundle.putString("roomToken", roomToken);
	}
	
	public static void toshareXiangLiao(int callback,String shareType,String shareUrl, String contentType, String desc, String title,
			String image_url,String roomId,String roomToken) {

		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		bundle.putString("whichPicture", contentType); // 图片的来源
		bundle.putString("Picturepath", image_url); // 网络地址或者设备存储地址
		bundle.putString("shareUrl", shareUrl); // 文本
		bundle.putString("desc", desc); // 文本
		bundle.putString("title", title); // 文本
		bundle.putInt("callback", callback);
		bundle.putString("roomId", roomId); // 文本
		bundle.putString("roomToken", roomToken);
		
	}
	
	/**
	 * Logs the name, group label, label and description of every permission this package requests,
	 * and returns "0" on both paths.
	 */
	private static String getPermisson()
	{
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			String packageName = pi.packageName;
			PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

			String[] requestedPermissions = pkgInfo.requestedPermissions;
			for (int i=0; i<requestedPermissions.length ; ++i )
			{
				String permName = requestedPermissions[i];
				PermissionInfo permInfo = pm.getPermissionInfo(permName , 0);
				PermissionGroupInfo pgi = pm.getPermissionGroupInfo(permInfo.group,0);

				Log.e("aaaaaa", "" + i +"-" +permName+"\n");//权限
				Log.e("aaaaaa", "" + i +"-" + pgi.loadLabel(pm).toString()+"\n");
				Log.e("aaaaaa", "" + i +"-" + permInfo.loadLabel(pm).toString()+"\n");
				Log.e("aaaaaa", "" + i +"-" + permInfo.loadDescription(pm).toString()+"\n");//解释
			}

			return "0";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("##ddd", "Could'nt retrieve permissions for package");
		}

        return "0";
	}
	
	
	/**
	 * Requests an UPDATE_ON action from AppActivity.onSend with callback 0, passing the URL, the
	 * fixed file name "majiang.apk" and the fixed directory set below.
	 */
	public static void onDownLoadAPK(
			String url    // 下载URL
			){
		Log.i("helper","huhuhuhu");
	
		String fileName = "majiang.apk";
		String path = "/data/data/com.renlelia.GuiZhouMJ/files/upd/";
		Bundle bundle = new Bundle();
		bundle.putInt("what", AppActivity.UPDATE_ON); // 标记来回
		bundle.putString("url", url);
		bundle.putString("fileName", fileName);
		bundle.putString("path", path);
		AppActivity.instance.onSend(0, bundle);
		Log.i("helper", "onDownLoadAPK url="+url+"\nfileName="+fileName+"\npath="+path);
	}

	
	/**
	 * weizhi is sent as "fileName" in a PLAY_RECORD request to AppActivity.onSend.
	 */
	public static void playRongYunVoice(String weizhi){
		Bundle bundle=new Bundle();
		bundle.putInt("what", AppActivity.PLAY_RECORD);
		bundle.putString("fileName", weizhi);
		AppActivity.instance.onSend(0, bundle);
	}
	
	  public static boolean setClipString(String strIn)
	  {      
		  // Both clipboard calls delegate to AppActivity.instance and return its result unchanged.
		  return AppActivity.instance.clipSetString(strIn);      
	  }

	  public static String getClipString()
	  {
		  return AppActivity.instance.clipGetString();
	  }
	  public static boolean openWC(){
		  return mContext.openWC();
	  }
	  
	  public static void setIsPlayAudio(boolean value){
		  mContext.setIsPlayAudio(value);
	  }
	  
	  public static void callGaode(int callback){
		  // callback is passed unchanged to mContext.initLocation.
		  mContext.initLocation(callback);
	  }
	  
	  /**
	   * 获取手机系统版本号
	   * @return
	   */
	  public static String getAndroidSystemVersion(){
		  return Build.VERSION.RELEASE;
	  };
	  
	  /**
	   * 获取手机系统型号
	   * @return
	   */
	  public static String getSystemModel(){
		  return Build.MODEL;
	  }
	  
	  /**
	   * 获取手机品牌
	   * @return
	   */
	  public static String getDeviceBrand(){
		  return Build.BRAND;
	  }
	  
	  /**
	   * 判断手机是否安装app
	   * @param appPackageName
	   * @return
	   */
	  public static boolean isApplicationAvilible(String appPackageName){      
	        PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager      
	        // Scans every installed package for an exact, case-sensitive name match; a null list
	        // gives false.
	        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息      
	        if(pinfo != null){      
	            for(int i=0; i<pinfo.size(); i++){      
	                String pn = pinfo.get(i).packageName;      
	                if(appPackageName.equals(pn))  
	                	return true;  
	            }      
	        }      
	        return false;      
	    } 
	  
	  /**
	   * 打开新的web view
	   */
	  public static boolean toOpenWebPage(final String urlString, final int callBack,final int isJissuccess,String jsonString){
		 // Returns WebViewBridgeNew.open's result unchanged.
		 return WebViewBridgeNew.open(urlString, callBack,isJissuccess,jsonString);
	  }
	  /**
	   * 关闭sdkwe view
	   */
	  public static void toCloseWebPage(){
		  // Asks ActivityCollector to finish the WebViewBridgeNew activity.
		  ActivityCollector.finishConfirmAct(WebViewBridgeNew.class);
	  }
	  
	  public static void callWebViewBack(final String url){
		  // Runs on the GL thread and calls the global Lua function g_nativeHandler with a JSON
		  // string such as {"cmd":"urlHandler","url":"..."}.
		  mContext.runOnGLThread(new Runnable(){
			
				
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("cmd", "urlHandler");
						jsonObject.put("url", url);
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_nativeHandler", jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
			});
	  }
	  
	  public static void webViewCloseEx(){
		  WebViewBridgeNew.closeEx();
	  }
	  
	//隐藏底部返回家之类键
	  @SuppressLint("NewApi") 
	  public static void hideBottomUI(View v){ 
	        int uiOptions = 0; 
	        // From KITKAT on, immersive sticky lets the bars reappear briefly after a swipe and
	        // then hide again. Older versions fall back to dimming them with low profile.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
	            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; 
	        }else{ 
	            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE; 
	        } 
	        // The layout flags make the content lay out as if the bars were hidden, so it does not
	        // move when they show or hide.
	        v.setSystemUiVisibility(uiOptions| View.SYSTEM_UI_FLAG_FULLSCREEN 
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
	                ); 
	    } 
	  
}
