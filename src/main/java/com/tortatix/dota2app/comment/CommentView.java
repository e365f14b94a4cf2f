/*
 * A tappable comment bar that shows either the hint string or a preview of the saved draft, plus a
 * link that opens the full comment list. Tapping the bar lazily creates one CommentPop and wires
 * its dismiss and send callbacks. It then hands that popup, with the current reply target, to the
 * host's CommentViewListener, which sets it up and shows it.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;

public class CommentView extends RelativeLayout {

	private CommentViewListener viewListener;

	private LinearLayout commentLayout;

	private TextView showListText;

	private TextView inputHint;

	private CommentDetailBean replyBean;

	private View rootView;

	private CommentPop commentPop;

	ActionListener replyFinishListener = null;

	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rootView = LayoutInflater.from(context).inflate(R.layout.include_comment, this, true);
		initView();
		initActions();
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.include_comment, this, true);
		initView();
		initActions();
	}

	public CommentView(Context context) {
		super(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.include_comment, this, true);
		initView();
		initActions();
	}

	private void initView() {
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
		inputHint = (TextView) rootView.findViewById(R.id.tv_input);
		showListText = (TextView) rootView.findViewById(R.id.show_comment_list);
	}

	private void initActions() {
		// Runs during construction, so the first preview reflects whatever CommentPop.draftText
		// holds at that moment.
		resetText();
		commentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the reply target makes a bar tap start a top-level comment, even after
				// setCommentBean.
				replyBean = null;
				showInputPop();
			}
		});

		showListText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// viewListener must be set through setOnCommentViewListener before any tap,
				// because both click paths call it directly.
				viewListener.onShowListClick();
			}
		});
	}

	public void setonReplyFinishListener(ActionListener listener) {
		this.replyFinishListener = listener;
	}

	public void showInputPop() {
		Log.e("gq", "onclick");
		if (commentPop == null) {
			commentPop = new CommentPop(getContext());
			commentPop.setDismissCallback(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Refreshes the bar after CommentPop has saved the input as draftText on
					// dismiss, so the preview shows the new draft.
					resetText();
				}

			});

			commentPop.setReplyListener(new ActionListener() {

				@Override
				public void onConfirm() {
					if (replyFinishListener != null) {
						replyFinishListener.onConfirm();
					}
				}

				@Override
				public void onCancel() {
					if (replyFinishListener != null) {
						replyFinishListener.onCancel();
					}
				}

			});
		}

		// The host decides the target and shows the popup; this view only supplies the reused
		// CommentPop and replyBean, which is null for a top-level comment.
		viewListener.onPrepareReply(commentPop, replyBean);

	}

	public void setCommentBean(CommentDetailBean replyBean) {
		this.replyBean = replyBean;
	}

	public void resetText() {
		if (TextUtils.isEmpty(CommentPop.draftText.trim())) {
			inputHint.setText(R.string.comment_hint);
		} else {
			String temple = "<font color='#c21d02'>%s</font>%s";
			// The draft is HTML-escaped before it goes into the template, so markup characters in
			// it show as text, and only the prefix gets the font colour.
			inputHint.setText(Html.fromHtml(String.format(temple, "[草稿]", TextUtils.htmlEncode(CommentPop.draftText))));
		}

	}

	public void setOnCommentViewListener(CommentViewListener commentViewCallBack) {
		viewListener = commentViewCallBack;
	}

	public void hideShowListBtn() {
		showListText.setVisibility(View.GONE);
	}

	public interface CommentViewListener {

		public void onShowListClick();

		public void onPrepareReply(CommentPop commentPop,
				CommentDetailBean commentDetailBean);
	}

}
