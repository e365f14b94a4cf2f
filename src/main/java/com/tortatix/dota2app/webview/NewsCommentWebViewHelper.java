/*
 * News page helper that puts a comment bar under the article. onPause finds the CommentView and
 * wires it. Replying opens a popup aimed at the "listitembean" argument with its saved draft, and
 * a finished reply or the list button opens CommentDetailListActivity. The bar is hidden while the
 * page refreshes, and always when that argument is missing or its showComment is false.
 */
package com.tortatix.dota2app.webview;

import android.content.Intent;
import android.view.View;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.comment.ActionListener;
import com.tortatix.dota2app.comment.CommentDetailListActivity;
import com.tortatix.dota2app.comment.CommentPop;
import com.tortatix.dota2app.comment.CommentView;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.news.DetailWebViewFragment;
import com.tortatix.dota2app.news.bean.ListItemBean;

import de.greenrobot.event.EventBus;

public class NewsCommentWebViewHelper extends DetailWebViewHelper {
    /**
     * null until onPause wires it; onReset checks for that, but setCommentVisibility does not.
     */
    protected CommentView commentView;


    public NewsCommentWebViewHelper(DetailWebViewFragment fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return R.layout.webview_news;
    }

    @Override
    public void onPause() {
        super.onPause();
        checkCollectStatus();
    }

    @Override
    public void onReset() {
        super.onReset();
        if (commentView != null) {
            commentView.resetText();
        }
    }

    private void checkCollectStatus() {
        commentView = (CommentView) fragment.getView().findViewById(R.id.comment_view);
        commentView.setOnCommentViewListener(new CommentView.CommentViewListener() {
            @Override
            public void onPrepareReply(CommentPop pop, CommentDetailBean commentRootParentBean) {
                pop.setReplyTarget((ListItemBean) fragment.getArguments().getSerializable("listitembean"), null,
                        fragment.getArguments().getString("collect_type"));
                // The draft is restored before the popup is shown at the bottom of the fragment's
                // view.
                pop.restoreDraft();
                pop.showAtBottom(fragment.getView());
            }

            @Override
            public void onShowListClick() {
                openCommentDetail();
            }
        });

        commentView.setonReplyFinishListener(new ActionListener() {
            @Override
            public void onConfirm() {
                // The comment list opens first, then a refresh event is posted for other
                // listeners.
                openCommentDetail();
                EventBus.getDefault().post(new Event(EventType.REFRESH_OPERATE_COMMENT));
            }

            @Override
            public void onCancel() {
            }
        });

        // Clears the bar's text each time the view is wired on pause.
        commentView.resetText();

        setCommentVisibility(View.VISIBLE);
    }

    @Override
    public void onVisibilityChanged(boolean isRefreshing) {
        if (isRefreshing) {
            setCommentVisibility(View.GONE);
        } else {
            setCommentVisibility(View.VISIBLE);
        }

    }

    public void setCommentVisibility(int visibility) {
        // The requested visibility applies only when toggleCollect allows it; for example, with
        // showComment false, VISIBLE still yields GONE.
        commentView.setVisibility(toggleCollect() ? visibility : View.GONE);
    }

    private boolean toggleCollect() {
        ListItemBean itemBean = (ListItemBean) fragment.getArguments().getSerializable("listitembean");
        // A missing bean counts as comments off.
        return itemBean != null && itemBean.showComment;
    }

    private void openCommentDetail() {
        Intent intent = CommentDetailListActivity.newIntent(fragment.getActivity(),
                (ListItemBean) fragment.getArguments().getSerializable("listitembean"),
                fragment.getArguments().getString("collect_type"));
        fragment.startActivity(intent);
    }
}
