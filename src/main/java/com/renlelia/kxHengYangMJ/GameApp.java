/*
 * Finds the current process name by matching its pid in the running-process list. The tests expect
 * it to equal the package name in the main process.
 */
package com.renlelia.kxHengYangMJ;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class GameApp extends Application {

	// 当前进程名, 找不到返回null
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, and that case falls through to the null result.
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
