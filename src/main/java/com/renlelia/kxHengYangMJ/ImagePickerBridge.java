/*
 * Opens the ShowImagePicker activity for the Lua callback id given, but only after a
 * storage-permission check passes. The chosen path comes back through onActivityResult and is
 * delivered once through Helper.CallBackLua. s_callbackId and path are static, so a new showPicker
 * call replaces the pending callback.
 */
package com.renlelia.kxHengYangMJ;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

public class ImagePickerBridge {

	public static int s_callbackId;
	private static String path;
	
	public static void showPicker(int callbackId){
		s_callbackId = callbackId;
		boolean hasPer = true;
		// Below M, hasPer stays true and the picker opens straight away.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			hasPer = selfPermissionGranted(AppActivity.instance.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,AppActivity.instance);
		}
		if(hasPer){
			Intent intent = new Intent();
			 intent.setClass(AppActivity.instance, ShowImagePicker.class);
			 AppActivity.instance.startActivityForResult(intent, 0);
		}
	}
	
	public static boolean selfPermissionGranted(Context context,String permission,Activity activity) {
		boolean ret = true;
		// For Android < Android M, self permissions are always granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    // When the check fails, PermissionDialog is started and false is returned, so
		    // showPicker does not open the picker.
		    if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
		    	ret = ActivityCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
                if(!ret){
        			Intent intent = new Intent();
        			intent.setClass(AppActivity.instance, PermissionDialog.class);
        			AppActivity.instance.startActivityForResult(intent, 0);
                }
		    } else { 
		    	// Apps targeting below M are checked with PermissionChecker, and no dialog is
		    	// shown.
		    	ret = PermissionChecker.checkSelfPermission(context, permission)
		    			== PackageManager.PERMISSION_GRANTED;
		    }
	    }
	    	return ret;
		}

	    public static void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
		    	if(resultCode == Activity.RESULT_OK){
			Bundle extras = data.getExtras();
			if (extras != null) {
				// If no extras arrive, path keeps the value from the previous pick.
				path = extras.getString("path");
			}
			// Passing true releases the Lua callback after this single delivery.
			Helper.CallBackLua(path, s_callbackId,true);
		    }
	    }
}
