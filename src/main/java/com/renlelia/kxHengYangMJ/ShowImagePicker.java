package com.renlelia.kxHengYangMJ;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowImagePicker extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a recreated activity does not launch a second picker.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = data != null ? data.getData() : null;
		// Set to cancelled up front, so every exit that does not reach the OK result below reports
		// cancel.
		setResult(RESULT_CANCELED);
		// The copy's name carries the current time in milliseconds, so repeated picks get separate
		// files; the .jpg suffix is fixed whatever the source type.
		if (resultCode == RESULT_OK && uri != null) {
			// 复制到应用files目录, 返回路径
			File copy = new File(getFilesDir(), "picked_" + System.currentTimeMillis() + ".jpg");
			try {
				InputStream is = getContentResolver().openInputStream(uri);
				FileOutputStream fos = new FileOutputStream(copy);
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) != -1) {
					fos.write(buf, 0, n);
				}
				fos.close();
				is.close();
				setResult(RESULT_OK, new Intent().putExtra("path", copy.getAbsolutePath()));
			} catch (IOException e) {
				Log.e("ImagePicker", "copy failed: " + e);
			}
		}
		// Finishes on every path, returning whichever result was set last.
		finish();
	}
}
