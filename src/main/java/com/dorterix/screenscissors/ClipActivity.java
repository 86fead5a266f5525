/*
 * Shows the clip-region screen with screenshot and cancel buttons. On the first resume it sends
 * the intent's clip type to CaptureHandler2 and registers a receiver for close-system-dialogs
 * broadcasts. The capture result comes back through onCaptureResult: types 0 and 2 finish at once
 * through finishAndPreview, and type 1 turns the screenshot button into a done button that holds
 * the result. Back broadcasts a show-floating-icon action and finishes without a preview.
 */
package com.dorterix.screenscissors;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

public class ClipActivity extends Activity implements PathChangeListener {

	ViewGroup sniperContainer;
	Button screenshotButton;
	Button cancelButton;
	// 0、2：截取后直接结束；1：等待点击完成按钮
	int captureType = 0;
	private HomeKeyEventReceiver homeKeyReceiver;
	final CaptureHandler2 handler = new CaptureHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(PermissionHelper
				.getScreenOrientation(this));
		// 加载ClipActivity的布局，就是屏幕上有剪切窗和截屏、取消按钮的布局文件
		setContentView(R.layout.capture_region_main);

		sniperContainer = (ViewGroup) findViewById(R.id.sniper_container);
		screenshotButton = (Button) findViewById(R.id.button_screenshot);
		screenshotButton.setOnClickListener(new ScreenshotClickListener(this));
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

	}

	@Override
	public final void onCaptureResult(CustomPath path, boolean succeed) {
		// Values other than 0, 1 and 2 drop the result, and the activity stays open.
		if (captureType == 0) {
			finishAndPreview(path, succeed);
		} else if (captureType == 1) {
			screenshotButton.setText(R.string.button_done);
			// The path and flag are kept in the new listener until the user presses done.
			screenshotButton.setOnClickListener(new DoneClickListener(this,
					path, succeed));
		} else if (captureType == 2) {
			finishAndPreview(path, succeed);
		}

	}

	final void finishAndPreview(CustomPath path, boolean succeed) {

		// The service is started whether or not the capture succeeded.
		Intent serviceIntent = new Intent(this, ScreenCaptureService.class);
		this.startService(serviceIntent);
		// Either condition is enough: a null path with succeed true still opens the preview, with
		// a null "path" extra.
		if (path != null || succeed) {
			// 启动预览窗口
			Intent previewIntent = new Intent(this, PreviewActivity.class);
			previewIntent.putExtra("path", path);
			this.startActivity(previewIntent);
		}
		// 发广播通知截取完成
		this.sendBroadcast(new Intent("com.iclip.clip.caputre.complete"));
		this.finish();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		this.unregisterReceiver(homeKeyReceiver);
		ActivityCollector.removeActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.sendBroadcast(new Intent("com.iclip.show.floating.icon"));
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set up on the first resume only: a later one keeps that clip view and receiver.
		if (homeKeyReceiver != null)
			return;
		// A missing extra gives type 0, which is sent as the message's what value.
		int clipType = this.getIntent().getIntExtra("com.iclip.type", 0);
		handler.sendEmptyMessage(clipType);

		homeKeyReceiver = new HomeKeyEventReceiver();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.registerReceiver(homeKeyReceiver, intentFilter);
		
		// The activity is added once here and removed in onDestroy.
		ActivityCollector.addActivity(this);
	}
}
