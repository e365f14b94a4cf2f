/*
 * Carries out copy, like and delete for the single comment bean given at construction. Like and
 * delete each start a RequestTask whose callback builds the server request from the signed-in user
 * id and the comment id. That callback opens a loading dialog at start, closes it at finish and
 * passes the outcome to the caller's listener. The lifecycle hooks and onOtherAction do nothing.
 * The context must be an Activity, because both tasks cast it to show the dialog.
 */
package com.tortatix.dota2app.comment;

import android.app.Activity;
import android.content.Context;

import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.DeviceInfoUtil;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.network.Result;
import com.syvetro.ui.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class CommentOperationsImpl implements CommentOperations {
	protected Context context;
	protected CommentDetailBean comment;

	public CommentOperationsImpl(Context context, CommentDetailBean comment) {
		this.context = context;
		this.comment = comment;
	}

	/**
	 * Builds a fresh list of CODE_ONE, CODE_TWO and CODE_THREE, that is [1, 2, 3], so a caller may
	 * change it without affecting later calls.
	 */
	public List<Integer> buildMenuIds() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(CODE_ONE);
		list.add(CODE_TWO);
		list.add(CODE_THREE);
		return list;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void copyComment() {
		// A null bean makes this a no-op.
		if (comment != null) {
			CommonUtils.copyToClipboard(context, comment.comment);
		}
	}

	@Override
	public void onPause2() {

	}

	@Override
	public void onResume2() {

	}

	@Override
	public void onDestroy2() {
	}

	@Override
	public void onOtherAction() {
	}

	@Override
	public List<Integer> getMenuIds() {
		return buildMenuIds();
	}

	public void deleteComment(final DeleteListener listener) {
		// With a null bean no request starts and the listener is never called.
		if (comment != null) {
			new RequestTask<Void>(context, new DeleteTask(listener)).execute();
		}
	}

	public void likeComment(final LikeListener listener) {
		if (comment != null) {
			new RequestTask<Void>(context, new LikeTask(listener)).execute();
		}
	}

	private class DeleteTask implements RequestTask.RequestCallback<Void> {

		LoadingDialog dialog;
		private DeleteListener callback;

		public DeleteTask(DeleteListener callback) {
			this.callback = callback;
		}

		@Override
		public Result<Void> onRequest() {
			// Sends the current user's id with the comment id; comment is non-null here because
			// deleteComment checked it first.
			return new CommentDownload(context).deleteComment(AuthManager
					.getInstance(context).getUserId(), comment.id);
		}

		@Override
		public void onSuccess(Result<Void> result) {
			if (callback != null) {
				callback.onDeleteSuccess();
			}
		}

		@Override
		public void onFail(Result<Void> result) {
			// Shows a fixed message before telling the listener, whatever the result holds.
			ToastManager.getInstance(context).showToast("删除失败！", false);
			if (callback != null) {
				callback.onDeleteFail();
			}
		}

		@Override
		public boolean onStartCallBack() {
			// Creates the dialog that onFinishCallBack closes, so this must run before the finish
			// callback.
			dialog = new LoadingDialog((Activity) context);
			dialog.show();
			return false;
		}

		@Override
		public void onFinishCallBack() {
			dialog.close();
		}

	}

	private class LikeTask implements RequestTask.RequestCallback<Void> {

		LoadingDialog dialog;
		private LikeListener callback;

		public LikeTask(LikeListener callback) {
			this.callback = callback;
		}

		@Override
		public Result<Void> onRequest() {
			// Besides the user and comment ids, the like request also sends the device id from
			// DeviceInfoUtil.
			return new CommentDownload(context).approveComment(AuthManager
					.getInstance(context).getUserId(), comment.id,
					DeviceInfoUtil.getDeviceId2(context));
		}

		@Override
		public void onSuccess(Result<Void> result) {
			if (callback != null) {
				callback.onLikeSuccess();
			}
		}

		@Override
		public void onFail(Result<Void> result) {
			// Prefers the server's message; only a null result falls back to the fixed text.
			ToastManager.getInstance(context).showToast(
					result != null ? result.getMessage() : "点赞失败.", false);
			if (callback != null) {
				callback.onLikeFail();
			}
		}

		@Override
		public boolean onStartCallBack() {
			dialog = new LoadingDialog((Activity) context);
			dialog.show();
			return false;
		}

		@Override
		public void onFinishCallBack() {
			dialog.close();
		}

	}

}
