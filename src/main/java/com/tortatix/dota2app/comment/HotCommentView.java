/*
 * A composite view for the hot comments of one content item: a non-scrolling list, an empty
 * placeholder, a button that opens the full list, and a CommentView bar for writing. setData
 * supplies the content type, id and item, wires the bar, creates this view's own CommentPop,
 * prepares the reused menu popup and starts the first load. Tapping a row records the row's
 * comment and view, rebuilds the menu adapter around that comment and shows the menu over the row.
 * HotCommentActionMenu, set as the adapter's listener, adds reply, like and delete handling on top
 * of CommentOperationsImpl and closes the menu afterwards. After a send or a delete, events go out
 * on EventBus and the list is fetched again.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackSummary;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.comment.bean.CommentResult;
import com.tortatix.dota2app.comment.bean.CompetitionInfo;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.widget.LoadingHelper;
import com.tortatix.dota2app.common.widget.NoScrollListView;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.bean.ListItemBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the composite widget of comment, which is: comment list and comment
 * popup.
 *
 */
public class HotCommentView extends LinearLayout {
    private Context context;

    private View rootView;

    private NoScrollListView commentList;

    private CommentListAdapter commentAdapter;

    private CommentMenuAdapter menuAdapter;

    private HotCommentActionMenu menuActions;

    private CommentPop commentPop;

    private CommentMenuPopupWindow menuPopup;

    private LinearLayout emptyView;

    private Button moreButton;

    private CommentView publishView;

    /**
     * the id of specific content.
     */
    private String itemId;

    /**
     * the type of specific contents
     */
    private String contentType = "9";

    /**
     * the feedback id
     */
    private String feedbackId;

    ListItemBean item;

    private ScrollView parentScrollView;

    private ClickLikeHelper likeHelper;

    /**
     * current clicked comment item:
     */
    private CommentDetailBean selectedComment = null;

    /**
     * current clicked comment item view.
     */
    private View selectedView = null;

    private LoadingHelper loadingHelper;

    public HotCommentView(Context context) {
        this(context, null);
    }

    public HotCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A blank item keeps item non-null until setData replaces it.
        item = new ListItemBean();
        initSubviews();
        likeHelper = new ClickLikeHelper(this.context);
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    public void setLoadingHelper(LoadingHelper loadingHelper) {
        this.loadingHelper = loadingHelper;
    }

    /**
     * setData must run before any tap on the list or the bar, because those paths rely on the
     * listeners, commentPop and menuPopup that it sets up.
     */
    public void setData(String contentType, String id, ListItemBean item) {
        this.contentType = contentType;
        this.itemId = id;
        this.item = item;
        initCommentView();
        // In the layout editor no CommentPop is created, so commentPop stays null there.
        if (!isInEditMode()) {
            initCommentPop();
        }
        initCommentPopWindow();
        // refresh is true and the cursor is null, so the result replaces the list contents.
        loadCommentData(true, null);
    }

    /**
     * 显示评论窗口.
     */
    public void showCommentPop() {
        // A null comment makes this a top-level comment on item rather than a reply.
        commentPop.setReplyTarget(item, null, contentType);
        commentPop.showAtBottom(publishView);

    }

    public void resetText() {
        if (publishView != null) {
            publishView.resetText();
        }
    }

    private void initSubviews() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.view_hot_comment, this, true);

        commentList = (NoScrollListView) rootView
                .findViewById(R.id.comment_list);
        emptyView = (LinearLayout) rootView.findViewById(R.id.comment_empty);
        moreButton = (Button) rootView.findViewById(R.id.more_comment_btn);

        publishView = (CommentView) rootView
                .findViewById(R.id.publish_comment_view);
    }

    private void initCommentView() {

        // The item's id is overwritten with itemId, so the item passed to the detail screen and to
        // CommentPop carries the id given to setData.
        item.setId(itemId);
        publishView.setOnCommentViewListener(new CommentView.CommentViewListener() {
            @Override
            public void onShowListClick() {
                context.startActivity(CommentDetailListActivity.newIntent(
                        context, item, contentType));
            }

            @Override
            public void onPrepareReply(CommentPop commentPop,
                                       CommentDetailBean commentDetailBean) {
                commentPop.setReplyTarget(item, commentDetailBean, contentType);
                // restoreDraft reloads the saved draft into the box on each opening, since the
                // bar's CommentPop is reused between openings.
                commentPop.restoreDraft();
                commentPop.showAtBottom(rootView);
            }
        });

        publishView.setonReplyFinishListener(new ActionListener() {
            @Override
            public void onConfirm() {
                reloadCommentList();
            }

            @Override
            public void onCancel() {

            }
        });

        publishView.resetText();
        likeHelper = new ClickLikeHelper(context);
        /**
         * 显示更多评论列表.
         */
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                context.startActivity(CommentDetailListActivity.newIntent(
                        context, item, contentType));

            }
        });

        /**
         * 显示评论菜单.
         */
        commentList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row's comment is taken from the adapter at that position. It and the
                        // row view are kept for HotCommentActionMenu, whose actions use them
                        // later.
                        selectedComment = (CommentDetailBean) parent
                                .getAdapter().getItem(position);
                        selectedView = view;
                        // The menu is rebuilt on every tap so that its actions and menu ids are
                        // bound to this comment; the build in setData had no selected comment.
                        initCommentPopWindow();
                        menuPopup.showBelowAnchor(view);

                    }

                });
    }

    private void initCommentPop() {
        if (commentPop == null) {
            commentPop = new CommentPop(context);
        }
        commentPop.setReplyListener(new ActionListener() {

            @Override
            public void onConfirm() {
                reloadCommentList();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 构建评论列表菜单.
     */
    private void initCommentPopWindow() {

        // The popup window is created once and reused; only its adapter and action object are
        // replaced on each call.
        if (menuPopup == null) {
            menuPopup = new CommentMenuPopupWindow(context);

        }

        menuAdapter = new CommentMenuAdapter(context);
        menuActions = new HotCommentActionMenu(context, selectedComment);
        menuAdapter.setListener(menuActions);
        menuPopup.setMenuAdapter(menuAdapter);

    }

    /**
     * 隐藏评论列表菜单.
     */
    private void dismissCommentPop() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    private void reloadCommentList() {
        // Screens listening for these two event types refresh as well. The local list is then
        // fetched again with a null cursor, which onSuccess still treats as a first page.
        EventBus.getDefault().post(new Event<>(EventType.REFRESH_OPERATE_COMMENT));
        EventBus.getDefault().post(new Event<>(EventType.REFRESH_FEEDBACK_LIST));
        loadCommentData(false, null);
    }

    /**
     * Load comment info.
     *
     * @param refresh the comment refresh
     */
    private void loadCommentData(final boolean refresh,
                                 final String offsetCursor) {
        RequestTask<CommentResult> requestTask = new RequestTask<>(context, loadingHelper,
                new RequestTask.RequestCallback<CommentResult>() {
                    @Override
                    public Result<CommentResult> onRequest() {
                        String accountId = AuthManager.getInstance(context).getUserId();
                        CommentDownload commentDownload = new CommentDownload(
                                context);
                        return commentDownload.getCommentList(accountId,
                                itemId, offsetCursor);
                    }

                    @Override
                    public void onSuccess(Result<CommentResult> result) {
                        final CommentResult commentResult = result.getResult();
                        /* Load the first page of download, need to refresh the list page. */
                        if (refresh || offsetCursor == null) {
                            // Only hot comments are shown; an empty result switches to the
                            // placeholder and hides the list and the more button.
                            List<CommentDetailBean> commentList = handleList(commentResult);
                            if (commentList == null || commentList.size() == 0) {
                                showEmptyView(true);
                            } else {
                                showEmptyView(false);
                                // The adapter is created and attached only on the first non-empty
                                // result; later loads replace its items.
                                if (commentAdapter == null) {
                                    commentAdapter = CommentListAdapter.create(context);
                                    HotCommentView.this.commentList.setAdapter(commentAdapter);
                                }
                                commentAdapter.setItems(commentList);
                                commentAdapter.notifyDataSetChanged();
                            }

                            // After each first-page load, the enclosing scroll view, if one was
                            // set, scrolls back to the top.
                            if (parentScrollView != null)
                                parentScrollView.smoothScrollTo(0, 0);
                        }
                    }

                    @Override
                    public void onFail(Result<CommentResult> result) {
                        // Only these two error codes produce a toast; any other failure leaves the
                        // list as it was, with no message.
                        if (result.getErrorCode() == 3002
                                || result.getErrorCode() == 1) {
                            ToastManager.getInstance(context).showToast(Result.getErrorTips(context,
                                    result.getErrorCode(), context.getString(R.string.result_error_default_retry_tips)), false);
                        }
                    }

                    @Override
                    public boolean onStartCallBack() {
                        // RequestTask receives true for the first load from setData and false for
                        // reloads.
                        return refresh;
                    }

                    @Override
                    public void onFinishCallBack() {
                    }
                });
        requestTask.execute();
    }


    private void showEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        commentList.setVisibility(isShow ? View.GONE : View.VISIBLE);
        moreButton.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private List<CommentDetailBean> handleList(CommentResult commentResult) {
        // Returns a list, never null; it holds the hotest comments when present and is empty when
        // hotest or its comments are missing.
        List<CommentDetailBean> commentList = new ArrayList<>();

        List<CommentDetailBean> hotComments = null;
        if (commentResult.hotest != null) {
            hotComments = commentResult.hotest.comments;
        }

        if (hotComments != null && hotComments.size() != 0) {
            commentList.addAll(hotComments);
        }

        return commentList;
    }


    private class HotCommentActionMenu extends CommentOperationsImpl {
        public HotCommentActionMenu(Context context, CommentDetailBean comment) {
            super(context, comment);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The target item is rebuilt from the content fields that the selected comment
            // carries, not from item.
            ListItemBean listItemBean = new ListItemBean(selectedComment.contentid,
                    selectedComment.headicon,
                    selectedComment.contentitle, selectedComment.contenturl, selectedComment.extend);
            // The extend payload depends on this view's contentType. For "9" it is FeedbackSummary
            // JSON of itemId, feedbackId and the title; for "8" it is CompetitionInfo JSON of the
            // title and itemId; otherwise it is the comment's own extend.
            if ("9".equals(HotCommentView.this.contentType)) {
                listItemBean.extend = JsonHelper.objectToJson(new FeedbackSummary(itemId, feedbackId,
                        selectedComment.contentitle));
            } else if ("8".equals(HotCommentView.this.contentType)) {
                listItemBean.extend = JsonHelper.objectToJson(new CompetitionInfo(selectedComment.contentitle, itemId));
            } else {
                listItemBean.extend = selectedComment.extend;
            }
            // The reply uses the comment's own contentType rather than this view's, and the popup
            // opens anchored at the tapped row before the menu closes.
            commentPop.setReplyTarget(listItemBean, selectedComment, selectedComment.contentType);
            commentPop.showAtBottom(selectedView);
            dismissCommentPop();
        }

        @Override
        public void onStop() {
            super.onStop();
            // On success, the like image and counts are updated through the views inside the
            // tapped row; in both outcomes the menu closes.
            likeComment(new CommentOperations.LikeListener() {
                @Override
                public void onLikeSuccess() {
                    likeHelper.onLikeClicked(
                            (ImageView) selectedView.findViewById(R.id.comment_like_image),
                            (TextView) selectedView.findViewById(R.id.comment_like_plus),
                            (TextView) selectedView.findViewById(R.id.comment_like_count), selectedComment);
                    dismissCommentPop();
                }

                @Override
                public void onLikeFail() {
                    dismissCommentPop();
                }
            });
        }

        @Override
        public void copyComment() {
            super.copyComment();
            dismissCommentPop();
        }

        @Override
        public void onPause2() {
            super.onPause2();
            // On success the list is reloaded, and the placeholder is shown if the adapter has no
            // items at that moment.
            deleteComment(new CommentOperations.DeleteListener() {
                @Override
                public void onDeleteSuccess() {
                    reloadCommentList();
                    if (commentAdapter.getItems() != null && commentAdapter.getItems().size() <= 0) {
                        showEmptyView(true);
                    }
                    dismissCommentPop();
                }

                @Override
                public void onDeleteFail() {
                    dismissCommentPop();
                }
            });
        }

        @Override
        public void onResume2() {
            super.onResume2();
            // Like the other overrides, this runs the base action and then closes the menu.
            dismissCommentPop();
        }

        @Override
        public void onDestroy2() {
            super.onDestroy2();
            dismissCommentPop();
        }

        @Override
        public List<Integer> getMenuIds() {
            // Extends the ids from CommentOperationsImpl; comment is the comment given when
            // initCommentPopWindow built this object.
            List<Integer> result = super.getMenuIds();
            // the delete entry is only offered on the user's own comment
            if (comment != null && TextUtils.equals(AuthManager.getInstance(context).getUserId(), comment.userid)) {
                result.add(5);
            }
            return result;
        }
    }

}
