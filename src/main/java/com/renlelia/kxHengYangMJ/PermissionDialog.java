/*
 * Shows a one-line explanation and requests storage write permission. It then finishes with
 * RESULT_CANCELED whatever the user answers, so the caller never treats this result as a picked
 * image.
 */
package com.renlelia.kxHengYangMJ;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// ImagePickerBridge 只在 API 23 以上打开
@SuppressLint("NewApi")
public class PermissionDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("选择图片需要读写存储权限");
		text.setPadding(40, 40, 40, 40);
		setContentView(text);
		// Only on first creation, so a recreated activity does not ask a second time.
		if (savedInstanceState == null) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 与选图同一请求码0, 不能当作选到图片
		setResult(RESULT_CANCELED);
		// Finishing here returns control to the caller as soon as the prompt is answered.
		finish();
	}
}
