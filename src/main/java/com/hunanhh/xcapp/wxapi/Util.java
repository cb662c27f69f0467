/*
 * Sends a string body by HTTP POST as UTF-8 and reads the whole response into memory. It returns
 * null instead of throwing on any failure.
 */
package com.hunanhh.xcapp.wxapi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	private static final String TAG = "WXUtil";

	// POST entity, 返回响应内容; 失败返回null
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(entity.getBytes("UTF-8"));
			os.close();
			// Only 200 counts as success, so other 2xx codes also return null, and their body is
			// not read.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "httpPost fail, status = " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Copies in 1 KB chunks until end of stream, so a response of any length is collected.
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "httpPost exception, e = " + e);
			return null;
		} finally {
			// Runs on every path, so the connection is released after success, a bad status or an
			// exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
