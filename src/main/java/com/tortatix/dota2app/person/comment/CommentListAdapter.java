/*
 * Binds CommentDetailBean items to rows of the item_my_comment layout: avatar, nickname, like
 * count and like state, time, text, an optional quoted reply and an optional title line. Tapping
 * the like icon sends a like request through CommentOperationsImpl. On success, the row's views
 * and the comment go to the shared ClickLikeHelper to be updated. BaseListAdapter drives the
 * binding, using the single item type registered here with CommentViewHolder.
 */
package com.tortatix.dota2app.person.comment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.comment.ClickLikeHelper;
import com.tortatix.dota2app.comment.CommentOperations;
import com.tortatix.dota2app.comment.CommentOperationsImpl;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<CommentDetailBean> {

    private String userId;

    private Context context;

    /**
     * Replaced on every like tap, so it only ever refers to the most recent request object.
     */
    private CommentOperationsImpl likeTask;

    /**
     * Built once per adapter from the constructor's context and shared by the like callbacks of
     * all rows.
     */
    private ClickLikeHelper likeHelper;

    public CommentListAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
        this.context = context;
        likeHelper = new ClickLikeHelper(this.context);
    }

    @Override
    protected void bindView(int position, final CommentDetailBean comment, final ViewHolder holder) {
        if (comment != null) {
            final CommentListAdapter.CommentViewHolder viewHolder = (CommentViewHolder) holder;
            ImageLoader2.displayImage(comment.headicon, viewHolder.avatar, getImageOptions());
            viewHolder.nickname.setText(comment.nickname);
            viewHolder.likeCount.setText(Integer.toString(comment.approveNumber));

            viewHolder.likeCount.setText(Integer.toString(comment.approveNumber));

            // The highlighted drawable marks a comment that is already approved. Both branches set
            // an image, so a reused holder never keeps the other state.
            if (comment.isApproved()) {
                viewHolder.likeImage.setImageResource(R.drawable.comment_zan_h);
            } else {
                viewHolder.likeImage.setImageResource(R.drawable.comment_zan);
            }

            // The listener is set again on each bind, so a click captures this row's comment and
            // holder rather than whichever item bound the view earlier. On success the helper gets
            // the icon, the plus label and the count to update for this comment. On failure only a
            // debug log is written and the views stay unchanged.
            viewHolder.likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeTask = new CommentOperationsImpl(context, comment);
                    likeTask.likeComment(new CommentOperations.LikeListener() {
                        @Override
                        public void onLikeSuccess() {
                            //点赞
                            likeHelper.onLikeClicked(viewHolder.likeImage, viewHolder.likePlus, viewHolder.likeCount, comment);
                        }

                        @Override
                        public void onLikeFail() {
                            Log.d("JDoe", "Like btn onClick. onLikeFail");
                        }
                    });
                }
            });

            viewHolder.time.setText(comment.timeDes);
            viewHolder.content.setText(comment.comment);
            // The reply block is shown only when a replied-to comment exists and is hidden
            // otherwise, so a reused row never shows reply text from an earlier item.
            if (comment.replyComment != null) {
                viewHolder.replyNickname.setText(comment.replyComment.nickname);
                viewHolder.replyContent.setText(comment.replyComment.comment);
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.replyLayout.setVisibility(View.GONE);
            }
            // The title line is shown only for a non-empty contentitle, with a fixed label in
            // front of the title, and is hidden otherwise.
            if (StringUtils.isEmpty(comment.contentitle)) {
                viewHolder.original.setVisibility(View.GONE);
            } else {
                viewHolder.original.setVisibility(View.VISIBLE);
                viewHolder.original.setText("原文: " + comment.contentitle);
            }
        }
    }

    @Override
    protected int getItemLayout(int position) {
        // Matches the layout registered in registerItemTypes for the single item type.
        return R.layout.item_my_comment;
    }

    @Override
    protected void registerItemTypes(List<ItemType> list) {
        list.add(new ItemType(R.layout.item_my_comment, CommentViewHolder.class));
    }

    /**
     * Each field is tied by its ViewId annotation to a view in item_my_comment.
     */
    public static class CommentViewHolder extends ViewHolder {

        @ViewId(value = R.id.comment_avatar)
        public ImageView avatar;

        @ViewId(value = R.id.comment_nickname)
        public TextView nickname;

        @ViewId(value = R.id.comment_like_count)
        public TextView likeCount;

        @ViewId(value = R.id.comment_like_image)
        public ImageView likeImage;

        @ViewId(value = R.id.comment_like_plus)
        public TextView likePlus;

        @ViewId(value = R.id.comment_time)
        public TextView time;
        @ViewId(value = R.id.comment_content)
        public TextView content;

        @ViewId(value = R.id.comment_reply_nickname)
        public TextView replyNickname;
        @ViewId(value = R.id.comment_reply_content)
        public TextView replyContent;
        @ViewId(value = R.id.comment_reply_layout)
        public LinearLayout replyLayout;

        @ViewId(value = R.id.comment_original)
        public TextView original;
        @ViewId(value = R.id.comment_item_layout)
        private LinearLayout itemLayout;

    }

}
