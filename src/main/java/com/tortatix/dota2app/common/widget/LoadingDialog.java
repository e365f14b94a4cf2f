/*
 * Wraps a non-cancelable Dialog that shows widget_loading with optional text. show, close and
 * isShowing act only while the activity exists and is not finishing; with a null activity no
 * dialog is built, so the setters need a non-null one.
 */
package com.tortatix.dota2app.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.dota2app.R;

public class LoadingDialog {
	private Dialog progressDialog;
	private TextView loadingText;
	private Activity mActivity;

	public LoadingDialog(Activity context) {
		this(context, null);
		mActivity = context;
	}

	/**
	 * A null text keeps the layout's own loading text.
	 */
	public LoadingDialog(Activity context, String text) {
		mActivity = context;
		if (context == null) {
			return;
		}

		/* 实例化Dialog */
		progressDialog = new Dialog(context, R.style.loadingDialog);

		/* 实例化Loading布局 */
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_loading, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		loadingText = (TextView) view.findViewById(R.id.loading_text);
		if (text != null) {
			loadingText.setText(text);
		}

		progressDialog.setContentView(view);
		// Back presses do not dismiss it unless setCancelable(true) is called later.
		progressDialog.setCancelable(false);
	}

	/**
	 * 设置Loading文本
	 *
	 * @param text
	 */
	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

    public void show() {
		// Skips showing on a finishing activity and avoids showing the same dialog twice.
		if (mActivity != null && !mActivity.isFinishing()) {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * 监听当前窗口的键事件
	 *
	 * @param keyListner 监听器
	 */
	public void setOnKeyListener(DialogInterface.OnKeyListener keyListner) {
		progressDialog.setOnKeyListener(keyListner);
	}

	/**
	 * 关闭该对话框
	 */
    public void close() {
		if (mActivity != null && !mActivity.isFinishing()) {
			if (isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 设置Dialog取消的监听器
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		progressDialog.setOnCancelListener(listener);
	}
	
	public void setCancelable(boolean flag){
		progressDialog.setCancelable(flag);
	}
	
	/**
	 * Returns false for a null or finishing activity even if the dialog is still up, so close does
	 * nothing then.
	 */
	public boolean isShowing(){
		if (mActivity != null && !mActivity.isFinishing()) {
			return progressDialog.isShowing();
		}
		return false;
	}
}
