/*
 * Downloads a file with a progress dialog and then hands it to the system package installer.
 * checkUpdateInfo builds the dialog on the UI thread and starts a worker thread. On that thread,
 * download streams the body to disk and posts progress back to the UI thread. At the end it
 * dismisses the dialog and starts an ACTION_VIEW intent for the file. mDialog is shared between
 * the two threads, and it is always set before download runs because the thread is started after
 * the dialog is created.
 */
package com.renlelia.kxHengYangMJ;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManger {

	private AppActivity mActivity;
	private ProgressDialog mDialog;

	public UpdateManger(AppActivity activity) {
		mActivity = activity;
	}

	// 下载 url 到 path + fileName, 完成后安装
	public void checkUpdateInfo(final String url, final String fileName, final String path) {
		// The dialog is built on the UI thread; starting the worker inside this Runnable
		// guarantees mDialog exists before download uses it.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mDialog = new ProgressDialog(mActivity);
				mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mDialog.setMax(100);
				mDialog.setMessage("正在下载");
				mDialog.setCancelable(false);
				mDialog.show();
				new Thread() {
					public void run() {
						download(url, fileName, path);
					}
				}.start();
			}
		});
	}

	private void download(String url, String fileName, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The path is concatenated directly, so it must end with a separator, e.g. files/upd/
			// plus a.apk gives files/upd/a.apk.
			final File file = new File(path + fileName);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long count = 0;
			int n, last = -1;
			while ((n = is.read(buf)) != -1) {
				fos.write(buf, 0, n);
				count += n;
				// Percentage of the declared length: after 3 of 3 bytes it is 100; with no
				// Content-Length (-1) it stays 0.
				final int progress = length > 0 ? (int) (count * 100 / length) : 0;
				// Posts only when the percentage changes, so a download causes at most about 101
				// UI updates.
				if (progress != last) {
					last = progress;
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mDialog.setProgress(progress);
						}
					});
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			Log.i("download", "done " + file);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(intent);
				}
			});
		} catch (Exception e) {
			Log.e("download", "failed: " + e);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mDialog.dismiss();
				}
			});
			// Any failure ends here, including a missing file, which HttpURLConnection reports as
			// an exception from getInputStream; the dialog is dismissed and a failure toast shown.
			AppActivity.toastMessage(mActivity, "下载失败", "e");
		}
	}
}
