/*
 * Hosts a single list fragment and gives it the intent's extras as its arguments. The fragment
 * loads the first page in init. requestData asks CommentDownload for comments after the cursor,
 * and onFirstPage and onNextPage turn each result into rows. readNewest both moves the cursor and
 * decides whether more pages follow. A tap on a comment builds a new menu adapter tied to a
 * ListMenu for that comment and row. The menu's reply and delete actions reload the list, and its
 * like action updates the row in place.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.comment.bean.CommentResult;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments on one content item: the hot ones, then the newest, paged on by the newest group's
 * lastId. The bar below posts a comment; a tapped comment opens the reply/like/copy/delete menu.
 */
public class CommentDetailListActivity extends FragmentHoldActivity<CommentDetailListActivity.CommentDetailListFragment> {

    /**
     * These keys must match the ones init reads back from the fragment arguments: "listitembean"
     * as a Serializable and "content_type" as a String.
     */
    public static Intent newIntent(Context context, ListItemBean item, String contentType) {
        Intent intent = new Intent(context, CommentDetailListActivity.class);
        intent.putExtra("listitembean", item);
        intent.putExtra("content_type", contentType);
        return intent;
    }

    @Override
    protected Class<CommentDetailListFragment> getFragmentClass() {
        return CommentDetailListFragment.class;
    }

    @Override
    protected void initFragment(CommentDetailListFragment fragment) {
        // Passes all intent extras through unchanged, so the fragment sees the same keys that
        // newIntent wrote.
        fragment.setArguments(getIntent().getExtras());
    }

    public static class CommentDetailListFragment
            extends SimpleListFragment<CommentListAdapter, CommentDetailBean, CommentResult> {

        private ListItemBean item;
        private String contentType;
        /**
         * The newest group's lastId; the next page starts after it.
         */
        private String cursor;
        private CommentView commentView;
        private CommentPop replyPop;
        private CommentMenuPopupWindow menuPopup;

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_comment_detail_list;
        }

        @Override
        protected CommentListAdapter createAdapter() {
            return CommentListAdapter.create(getActivity());
        }

        @Override
        protected void init() {
            super.init();
            // Read in init rather than at construction, because the arguments exist only after
            // initFragment has set them.
            item = (ListItemBean) getArguments().getSerializable("listitembean");
            contentType = getArguments().getString("content_type");
            getTopView().setTitleText(getString(R.string.comment_list_title))
                    .setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener());
            commentView = (CommentView) getView().findViewById(R.id.comment_view);
            // This screen is already the full list, so the button that would open it is hidden and
            // onShowListClick does nothing.
            commentView.hideShowListBtn();
            commentView.setOnCommentViewListener(new CommentView.CommentViewListener() {
                @Override
                public void onShowListClick() {
                }

                @Override
                public void onPrepareReply(CommentPop pop, CommentDetailBean comment) {
                    pop.setReplyTarget(item, comment, contentType);
                    // The saved draft is restored before the popup shows, so text typed for an
                    // earlier reply is kept.
                    pop.restoreDraft();
                    pop.showAtBottom(getView());
                }
            });
            commentView.setonReplyFinishListener(new ActionListener() {
                @Override
                public void onConfirm() {
                    // A finished reply calls reload(false) so the list is fetched again and the
                    // new comment can appear.
                    reload(false);
                }

                @Override
                public void onCancel() {
                }
            });
            loadData(true);
        }

        @Override
        protected void bindView(PullToRefreshListView listView) {
        }

        @Override
        protected Result<CommentResult> requestData() {
            // Page 0 means a fresh load or a reload, so the old cursor is dropped and
            // getCommentList sends "0" in its place.
            if (getPage() == 0) {
                cursor = null;
            }
            return new CommentDownload(getActivity()).getCommentList(
                    AuthManager.getInstance(getActivity()).getUserId(), item.getId(), cursor);
        }

        @Override
        protected void onFirstPage(Result<CommentResult> result) {
            CommentResult comments = result.getResult();
            List<CommentDetailBean> rows = new ArrayList<>();
            // The hot section and its header row are added only when the hot group has at least
            // one comment. The newest section below follows the same rule, so an empty group never
            // leaves a header row with nothing under it.
            if (comments != null && comments.hotest != null && comments.hotest.comments != null
                    && comments.hotest.comments.size() > 0) {
                rows.add(CommentDetailBean.createBean(getString(R.string.comment_hot_title)));
                rows.addAll(comments.hotest.comments);
            }
            List<CommentDetailBean> newest = readNewest(comments);
            if (newest.size() > 0) {
                rows.add(CommentDetailBean.createBean(getString(R.string.comment_newest_title)));
                rows.addAll(newest);
            }
            setItems(rows);
            // No rows at all means neither group had comments, and the retry view is shown with
            // the empty message.
            if (rows.size() == 0) {
                getLoadingHelper().showRetryView(getString(R.string.comment_empty));
            }
        }

        @Override
        protected void onNextPage(Result<CommentResult> result) {
            // Later pages carry only newest comments and get no header row; the hot group is shown
            // once, on the first page.
            appendItems(readNewest(result.getResult()));
        }

        /**
         * The newest group, moving the cursor past it; an empty group ends the paging.
         */
        private List<CommentDetailBean> readNewest(CommentResult comments) {
            List<CommentDetailBean> newest = new ArrayList<>();
            if (comments != null && comments.newest != null && comments.newest.comments != null) {
                newest = comments.newest.comments;
                // The cursor moves only when the newest group is present; if the group is missing,
                // the cursor stays where it was.
                cursor = comments.newest.lastId;
            }
            // Any comment in the group keeps paging open. An empty group caps the page count at
            // the current page plus one; for example, an empty group on page 2 sets the cap to 3.
            setMaxPages(newest.size() > 0 ? Integer.MAX_VALUE : getPage() + 1);
            return newest;
        }

        @Override
        protected void handleFailure(Result<CommentResult> result) {
            // Only a failed first page swaps the list for the retry view; a failed later page
            // leaves the rows already shown.
            if (getPage() == 0) {
                getLoadingHelper().showRetryView();
            }
        }

        @Override
        protected void onItemClick2(CommentDetailBean comment, int position, View view) {
            // Only VIEW_ITEM rows open the menu; null items and every other row type are ignored.
            if (comment == null || comment.itemType != CommentDetailBean.VIEW_ITEM) {
                return;
            }
            // One popup is reused across taps, but each tap gets a new adapter, so its actions
            // work on the comment and row just tapped.
            if (menuPopup == null) {
                menuPopup = new CommentMenuPopupWindow(getActivity());
            }
            CommentMenuAdapter menuAdapter = new CommentMenuAdapter(getActivity());
            menuAdapter.setListener(new ListMenu(comment, view));
            menuPopup.setMenuAdapter(menuAdapter);
            menuPopup.showBelowAnchor(view);
        }

        /**
         * The menu actions for one tapped comment. CommentMenuAdapter.perform calls onStart for
         * reply, onStop for like, copyComment for copy and onPause2 for delete. The row field is
         * the tapped list row; it anchors the reply popup and holds the like views.
         */
        private class ListMenu extends CommentOperationsImpl {
            private View row;

            ListMenu(CommentDetailBean comment, View row) {
                super(CommentDetailListFragment.this.getActivity(), comment);
                this.row = row;
            }

            @Override
            public void onStart() {
                // The reply popup is created once and its reload listener set only that one time;
                // the reply target is set again on every use.
                if (replyPop == null) {
                    replyPop = new CommentPop(context);
                    replyPop.setReplyListener(new ActionListener() {
                        @Override
                        public void onConfirm() {
                            reload(false);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                replyPop.setReplyTarget(item, comment, contentType);
                replyPop.showAtBottom(row);
                menuPopup.dismiss();
            }

            @Override
            public void onStop() {
                likeComment(new LikeListener() {
                    @Override
                    public void onLikeSuccess() {
                        // The row's like views change only after the server confirms the like; a
                        // failed like leaves the row as it was.
                        new ClickLikeHelper(context).onLikeClicked(
                                (ImageView) row.findViewById(R.id.comment_like_image),
                                (TextView) row.findViewById(R.id.comment_like_plus),
                                (TextView) row.findViewById(R.id.comment_like_count), comment);
                    }

                    @Override
                    public void onLikeFail() {
                    }
                });
                menuPopup.dismiss();
            }

            @Override
            public void copyComment() {
                super.copyComment();
                menuPopup.dismiss();
            }

            @Override
            public void onPause2() {
                // A deleted comment disappears through a reload of the list, not through an edit
                // of the adapter's rows.
                deleteComment(new DeleteListener() {
                    @Override
                    public void onDeleteSuccess() {
                        reload(false);
                    }

                    @Override
                    public void onDeleteFail() {
                    }
                });
                menuPopup.dismiss();
            }

            @Override
            public List<Integer> getMenuIds() {
                List<Integer> ids = super.getMenuIds();
                // The delete code is added only when the signed-in user's id equals the comment's
                // userid, so only one's own comments can be deleted.
                if (TextUtils.equals(AuthManager.getInstance(context).getUserId(), comment.userid)) {
                    ids.add(CODE_FIVE);
                }
                return ids;
            }
        }
    }
}
