/*
 * Its init only writes a debug log line and starts nothing else.
 */
package com.renlelia.kxHengYangMJ;

import android.util.Log;

public class BaiduLBS {

	public void init() {
		Log.d("BaiduLBS", "init");
	}
}
