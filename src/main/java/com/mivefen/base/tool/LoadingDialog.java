/*
 * A ProgressDialog whose window shows the loading_dialog layout, sized to wrap its content. The
 * layout is applied in onCreate, so it takes effect the first time the dialog is shown.
 */
package com.mivefen.base.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.mivefen.base.R;

/**
 * 可自定义进度提示框样式
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The back key cancels the dialog but taps outside do not. Running after super.onCreate lets
	 * this layout replace the default progress view, and setContentView must come before the
	 * window size is changed.
	 */
	private void setupWindow() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.loading_dialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
	}

	@Override
	public void show() {
		super.show();
	}
}
