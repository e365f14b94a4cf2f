/*
 * Runs the bottom-anchored editor for comments and replies: a focusable popup with an input box
 * capped at 200 characters, a length counter, and cancel and submit buttons. Typed text is kept as
 * a draft in the static draftText and in AppPrefs under one key. The draft is loaded when the
 * popup is built and by restoreDraft, saved on every dismiss and on a failed send, and cleared
 * after a successful one. Callers set the target with setReplyTarget before showAtBottom. Submit
 * waits for LoginHelper to supply a token, rejects blank input, then sends the text and the
 * target's fields through CommentDownload.
 */
package com.tortatix.dota2app.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.LoginHelper;

public class CommentPop implements OnClickListener {
	private Context context;

	private PopupWindow popupWindow;

	private CommentDetailBean replyBean;

	@ViewId(value = R.id.cancelBtn)
	private ImageView cancelBtn;

	@ViewId(value = R.id.submitBtn)
	private ImageView submitBtn;

	@ViewId(value = R.id.input_editText)
	private EditText inputEditText;


	@ViewId(value = R.id.textNum_textView)
	private TextView textNumTextView;

	private String contentKind;
	private ListItemBean listItem; //the listitem we are comment on.
	  private String replyToId;

	/**
	 * Shared by every instance and read by CommentView for its draft preview; it is only as fresh
	 * as the last load or save.
	 */
	public static String draftText = "";

	LoadingDialog loadingDialog;

	ActionListener replyListener;

	/**
	 * No message cases are handled; the handler is used only for the postDelayed call in
	 * showAtBottom.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				default:
					break;
			}
		}
	};

	public CommentPop(Context context) {
		this.context = context;
		initPopup();
	}

	public void initPopup() {
		View view = View.inflate(context, R.layout.comment_submit, null);
		// Fills the @ViewId fields from the inflated layout; every later step uses those fields,
		// so this must come first.
		ViewInjector.injectViews(this, view);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// The empty background drawable is set together with outside touch, so that a touch
		// outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		draftText = AppPrefs.getInstance().getStringOrDefault("comment_save_text", "");
		inputEditText.setText("" + draftText);
		// The cursor goes to the trimmed text length, which is the end of the text unless the
		// draft has surrounding whitespace.
		inputEditText.setSelection(inputEditText.getText().toString().trim().length());
		textNumTextView.setText(inputEditText.getText().toString().length()
				+ "/");


		bindListeners();

	}

	public void saveDraft(String draft) {
		draftText = draft;
		AppPrefs.getInstance().putString("comment_save_text", draftText);
	}

	public void clearDraft() {
		draftText = "";
		AppPrefs.getInstance().putString("comment_save_text", "");
	}

	public void restoreDraft() {
		draftText = AppPrefs.getInstance().getStringOrDefault("comment_save_text", "");
		inputEditText.setText("" + draftText);
		inputEditText.setSelection(inputEditText.getText().toString().trim().length());
	}

	private void bindListeners() {
		cancelBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Pasting up to 230 characters deletes the last 30. setText then runs this watcher
				// again, but at 200 characters nothing more is cut, so the calls stop.
				if (text.length() > 200) {
					s.delete(200, text.length());
					inputEditText.setText(s);
					inputEditText.setSelection(200);
				}
				textNumTextView.setText(s.length()
						+ "/");
			}
		});
	}

	public void setReplyTarget(ListItemBean listItem, CommentDetailBean commentDetailBean, String contentKind) {
		this.listItem = listItem;
		this.replyBean = commentDetailBean; //if replyBean is null, the comment is on section.
		// replyToId becomes an empty string rather than null, and any @nickname hint left from an
		// earlier reply target is removed.
		if (this.replyBean == null) {
			replyToId = "";
			inputEditText.setHint(null);
		} else {
			replyToId = commentDetailBean.id; //the reply target id.
			inputEditText.setHint("@" + replyBean.nickname + ":");
		}
		this.contentKind = contentKind;
	}

	public void showAtBottom(View view) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			// toggleSoftInput flips the keyboard's current state rather than forcing it shown, and
			// it runs 100 ms after the window is shown.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 100);
		}
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setDismissCallback(final OnDismissListener listener) {
		// Whatever closes the window, the current input is first saved as the draft and then
		// listener is called, so listener must not be null.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				saveDraft(inputEditText.getText().toString());
				listener.onDismiss();
			}
		});
	}

	public void setReplyListener(ActionListener actionListener) {
		this.replyListener = actionListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelBtn:
				dismissPopup();
				break;

			case R.id.submitBtn:
				// The token itself is not used here; the blank check and the send run only once
				// LoginHelper calls onTokenReady.
				new LoginHelper(context).withToken(new LoginHelper.TokenCallback() {
					@Override
					public void onTokenReady(String token) {
						if (StringUtils.isEmpty(inputEditText.getText().toString().trim())) {
							ToastManager.getInstance(context).showToast(context.getString(R.string.comment_content_empty), false);
						} else {
							submitComment();
						}
					}
				});
				break;

			default:
				break;
		}
	}

	private void submitComment() {
		if (loadingDialog == null) {
			// The cast requires the context to be an Activity; any other Context fails here with a
			// ClassCastException.
			loadingDialog = new LoadingDialog((Activity) context);
		}

		loadingDialog.show();
		new RequestTask<>(context, new RequestTask.RequestCallback<Void>() {
			@Override
			public Result<Void> onRequest() {
				CommentDownload commentDownload = new CommentDownload(context);
				// listItem must have been set through setReplyTarget. Its extend string is sent as
				// is, or the whole item is sent as JSON when extend is empty; replyToId is empty
				// for a top-level comment.
				return commentDownload.saveComment(
						AuthManager.getInstance(context).getUserId(),
						AuthManager.getInstance(context).getSteamId(),
						inputEditText.getText().toString(), //contents
						listItem.getId(),
						contentKind,
						listItem.getTitle(),
						listItem.getUrl(),
						replyToId,  // replyToId
						(StringUtils.isEmpty(listItem.extend) ? JsonHelper.objectToJson(listItem) : listItem.extend)
				); //extend
			}

			@Override
			public void onSuccess(Result<Void> result) {
				ToastManager.getInstance(context).showToast("发表成功", false);
				if (replyListener != null) {
					replyListener.onConfirm();
				}
				// The draft is cleared and the box emptied before dismiss, because the dismiss
				// callback saves the box's text as the draft. In the other order, the sent text
				// would come back as a draft.
				clearDraft();
				inputEditText.setText("");
				popupWindow.dismiss();
			}

			@Override
			public void onFail(Result<Void> result) {
				ToastManager.getInstance(context)
						.showToast(Result.getErrorTips(context, result.getErrorCode(), "发表失败"), false);

				//save the draft.
				saveDraft(inputEditText.getText().toString());
			}

			@Override
			public boolean onStartCallBack() {
				return false;
			}

			@Override
			public void onFinishCallBack() {
				// The loading dialog shown in submitComment is closed here, not in onSuccess or
				// onFail.
				loadingDialog.close();
			}
		}).execute();
	}
}
