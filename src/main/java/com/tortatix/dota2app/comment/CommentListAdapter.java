/*
 * Binds a list of CommentDetailBean rows to two row kinds: head rows that show only headName, and
 * comment rows that show avatar, nickname, like count, time, text, an optional quoted reply and a
 * like icon. Each bean's itemType picks the kind through getItemViewType, registerItemTypes and
 * bindView. Tapping a row's like icon builds a CommentOperationsImpl for that bean and sends the
 * like request. Only when that request succeeds does likeHelper get the icon, plus label, count
 * view and bean. Instances come from create, since the constructor is private.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<CommentDetailBean>
		implements PinnedSectionListView.b {

	private Context context;
	/**
	 * Replaced on each like tap with an operations object for the tapped bean, so only the latest
	 * one is kept.
	 */
	private CommentOperationsImpl operations;

	/**
	 * Built once per adapter from the context and shared by every row's like handler.
	 */
	private ClickLikeHelper likeHelper;

	private CommentListAdapter(Context context) {
		super(context);
		this.context = context;
		likeHelper = new ClickLikeHelper(this.context);
	}

	public static CommentListAdapter create(Context context) {
		return new CommentListAdapter(context);
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the bean's own itemType, so VIEW_ITEM rows give 0 and VIEW_HEAD rows give 1.
		return getItem(position).itemType;
	}

	@Override
	protected void bindView(int position, final CommentDetailBean bean,
			ViewHolder holder) {
		// The holder cast follows the item type; a bean whose itemType is neither constant binds
		// nothing.
		if (bean.itemType == CommentDetailBean.VIEW_HEAD) {
			bindHeadView(bean, ((CommentHeadHolder) holder));
		} else if (bean.itemType == CommentDetailBean.VIEW_ITEM) {
			bindItemView(bean, ((CommentItemHolder) holder));
		}
	}

	private void bindItemView(final CommentDetailBean bean,
			final CommentItemHolder holder) {

		ImageLoader2.displayImage(bean.headicon, holder.avatar,
				getImageOptions());

		// Appending an empty string turns each value into text, so an int count of 5 shows as 5
		// and a null field shows as null.
		holder.nickname.setText(bean.nickname + "");
		holder.likeCount.setText(bean.approveNumber + "");
		holder.timeView.setText(bean.timeDes + "");
		holder.contentView.setText(bean.comment + "");

		// Both branches set visibility, so a holder reused from another row never keeps that row's
		// reply block or reply nickname.
		if (bean.replyComment != null) {
			if (StringUtils.isEmpty(bean.replyComment.nickname)) {
				holder.replyNickname.setVisibility(View.GONE);
			} else {
				holder.replyNickname.setText(bean.replyComment.nickname + "");
				holder.replyNickname.setVisibility(View.VISIBLE);
			}
			holder.replyContent.setText(bean.replyComment.comment + "");
			holder.replyLayout.setVisibility(View.VISIBLE);
		} else {
			holder.replyLayout.setVisibility(View.GONE);
		}

		// The highlighted drawable marks a comment whose approved flag came back true from the
		// server.
		if (bean.isApproved()) {
			holder.likeImage.setImageResource(R.drawable.comment_zan_h);
		} else {
			holder.likeImage.setImageResource(R.drawable.comment_zan);
		}

		// 设置点赞监听
		holder.likeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request result, not the tap itself, drives the view change; on failure the
				// adapter only logs, while CommentOperationsImpl shows the toast.
				operations = new CommentOperationsImpl(context, bean);
				operations.likeComment(new CommentOperations.LikeListener() {
					@Override
					public void onLikeSuccess() {
						likeHelper.onLikeClicked(holder.likeImage,
								holder.likePlus, holder.likeCount, bean);
					}

					@Override
					public void onLikeFail() {
						Log.d("ZipengS", "Like btn onClick. onLikeFail");
					}

				});
			}
		});

	}

	private void bindHeadView(final CommentDetailBean bean,
			final CommentHeadHolder holder) {
		holder.headName.setText(bean.headName);
	}

	@Override
	protected void registerItemTypes(List<ItemType> bindings) {
		// The item layout is registered first and the head layout second, the same order as
		// VIEW_ITEM 0 and VIEW_HEAD 1.
		bindings.add(new ItemType(R.layout.comment_item,
				CommentListAdapter.CommentItemHolder.class));
		bindings.add(new ItemType(R.layout.comment_head,
				CommentListAdapter.CommentHeadHolder.class));
	}

	/**
	 * Each field names the row view it stands for through its ViewId annotation.
	 */
	static class CommentItemHolder extends ViewHolder {

		@ViewId(value = R.id.comment_avatar)
		public ImageView avatar;

		@ViewId(value = R.id.comment_nickname)
		public TextView nickname;

		@ViewId(value = R.id.comment_like_image)
		public ImageView likeImage;

		@ViewId(value = R.id.comment_like_count)
		public TextView likeCount;

		@ViewId(value = R.id.comment_time)
		public TextView timeView;

		@ViewId(value = R.id.comment_content)
		public TextView contentView;

		@ViewId(value = R.id.comment_reply_nickname)
		public TextView replyNickname;

		@ViewId(value = R.id.comment_reply_content)
		public TextView replyContent;

		@ViewId(value = R.id.comment_reply_layout)
		public LinearLayout replyLayout;

		@ViewId(value = R.id.comment_like_plus)
		public TextView likePlus;

	}

	public static class CommentHeadHolder extends ViewHolder {
		@ViewId(value = R.id.tv_head_name)
		public TextView headName;
	}

	@Override
	public boolean a(int viewType) {
		return viewType == CommentDetailBean.VIEW_HEAD;
	}

}
