/*
 * Shows a short toast, or builds and shows an alert dialog whose buttons run the given Runnables
 * through RunnableClickListener.
 */
package com.tortatix.dota2app.common.umeng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtil {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showDialog(Context context, String message, String title, String okMsg, String noMsg, Runnable ok, Runnable no){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null title falls back to the default text.
		if (title == null){
			title = "提示";
		}
		builder.setTitle(title);
		RunnableClickListener okListener = ok == null ? null : new RunnableClickListener(ok);
		RunnableClickListener noListener = no == null ? null : new RunnableClickListener(no);
		// The positive button always appears with fixed text; when ok is null, a tap just closes
		// the dialog.
		builder.setPositiveButton("确定", okListener);
		// A negative button appears if noMsg or no is given. With only no given, the button gets
		// the default cancel text.
		if (noMsg == null && noListener != null){
			noMsg = "取消";
		}
		if (noMsg != null){
			builder.setNegativeButton(noMsg, noListener);
		}
		// When any action is attached, the back key cannot dismiss the dialog, so the user has to
		// pick a button.
		if (okListener != null || noListener != null){
			builder.setCancelable(false);
		}
		builder.create().show();
	}
	
	public static class RunnableClickListener implements DialogInterface.OnClickListener {
		private Runnable task;
		
		public RunnableClickListener(Runnable task) {
			this.task = task;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			task.run();
		}
	}
}
