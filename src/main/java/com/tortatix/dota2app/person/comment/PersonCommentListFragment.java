/*
 * Shows one tab of the user's comments, either their own comments or replies to them, as chosen by
 * the "title" argument. It loads pages by cursor, opens a popup menu for each comment, and on the
 * reply tab polls for new replies so it can set a red dot on the parent's tab indicator.
 * requestData fetches a page through CommentDownload and advances the cursor, and onFirstPage and
 * onNextPage put the results into the adapter. A Timer fires every three minutes into
 * refreshHandler, which calls refreshReplyStatus with the createtime stored in AppPrefs under
 * "last_reply_create_time". Menu callbacks in CommentMenuHelper reply, like, delete or open the
 * commented content, and EventBus delete or operate events reset the cursor and reload.
 */
package com.tortatix.dota2app.person.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.feedback.FeedbackDetailActivity;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackSummary;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.ActionListener;
import com.tortatix.dota2app.comment.ClickLikeHelper;
import com.tortatix.dota2app.comment.CommentDownload;
import com.tortatix.dota2app.comment.CommentMenuAdapter;
import com.tortatix.dota2app.comment.CommentMenuPopupWindow;
import com.tortatix.dota2app.comment.CommentOperations;
import com.tortatix.dota2app.comment.CommentOperationsImpl;
import com.tortatix.dota2app.comment.CommentPop;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.comment.bean.CompetitionInfo;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PersonCommentListFragment extends SimpleListFragment {


    /**
     * Static, so it is shared by every instance in the process. It is set false after the reply
     * tab's first non-empty first page, and set back to true only when a reply-tab instance is
     * destroyed. onFirstPage uses it to choose between recording a baseline time and checking the
     * reply status.
     */
    private static boolean firstLoad = true;
    private String title;
    private CommentMenuPopupWindow menuPopup;
    private CommentMenuAdapter menuAdapter;
    private CommentMenuHelper menuHelper;
    private ClickLikeHelper clickLikeHelper;
    /**
     * "0" asks for the first page. requestData replaces it with each response's lastId, and
     * resetPaging, a confirmed reply and the comment events set it back to "0".
     */
    private String cursor = "0";
    /**
     * Owner flag sent with the request: "true" on the my-comments tab, "false" otherwise.
     * Reassigned on every requestData.
     */
    private String ownerFilter = "true";
    /**
     * Set by showMenu. The CommentMenuHelper callbacks read these outer fields, and the like
     * callback looks up its views inside selectedView, the tapped row.
     */
    private CommentDetailBean selectedComment = null;
    private View selectedView = null;
    private CommentPop commentPop;
    private int pageIndex;
    private int pageCount;
    private boolean hasNewReply = false;
    /**
     * 刷新间隔
     */
    private static final long REFRESH_INTERVAL = 3 * 60 * 1000L;
    /**
     * 刷新Msg
     */
    private static final int MSG_REFRESH = 1;

    /**
     * Both fields are null while polling is stopped. startRefreshTimer and stopRefreshTimer keep
     * at most one scheduled task.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private Context hostContext;

    @Override
    protected void onItemClick2(Object item, int position, View view) {
        // Adapter items must be CommentDetailBean, or this cast throws.
        showMenu((CommentDetailBean) item, position, view);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return newListAdapter();
    }

    @Override
    protected void init() {
        super.init();
        // This must be set before initPopups, which passes it to CommentPop and ClickLikeHelper.
        hostContext = getActivity();
        // The "title" argument must be present, because requestData, onFirstPage and the lifecycle
        // methods call title.equals on it.
        title = getArguments().getString("title");
        initListView2();
        initPopups();
        loadData(true);
    }

    private void initListView2() {
        // Opaque gray divider, 1 pixel high.
        getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
        getListView().getRefreshableView().setDividerHeight(1);
    }

    private void initPopups() {
        // The CommentPop is created once and reused; only its reply listener is set again.
        if (commentPop == null) {
            commentPop = new CommentPop(hostContext);
        }
        commentPop.setReplyListener(new ActionListener() {
            @Override
            public void onConfirm() {
                // After a reply is confirmed, the cursor goes back to "0" so the reload starts at
                // the first page instead of after the last lastId.
                cursor = "0";
                reload(false);
            }

            @Override
            public void onCancel() {

            }
        });
        initMenu();
        clickLikeHelper = new ClickLikeHelper(hostContext);
    }

    /**
     * The popup window is created once, but the adapter and helper are rebuilt on every call,
     * because CommentMenuHelper gets the comment in its constructor. During init selectedComment
     * is still null.
     */
    private void initMenu() {
        if (menuPopup == null) {
            menuPopup = new CommentMenuPopupWindow(getActivity());
        }
        menuAdapter = new CommentMenuAdapter(getActivity());
        menuHelper = new CommentMenuHelper(getActivity(), selectedComment);
        menuAdapter.setListener(menuHelper);
        menuPopup.setMenuAdapter(menuAdapter);
    }

    private void dismissMenu() {
        // Dismisses only when the popup exists and is showing, so it can be called after any
        // action.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    protected void bindView(PullToRefreshListView view) {
        // Lets the list be pulled from both its start and its end.
        view.setMode(PullToRefreshBase.Mode.BOTH);
    }

    protected void showMenu(CommentDetailBean data, int position, View anchor) {
        // These are stored before initMenu, so the rebuilt helper receives this comment.
        selectedComment = data;
        selectedView = anchor;
        initMenu();
        menuPopup.showBelowAnchor(anchor);
    }

    @Override
    protected Result<List<CommentDetailBean>> requestData() {
        String userId = AuthManager.getInstance(getActivity()).getUserId();
        // ownerFilter is "true" only on the MY_COMMENTS tab; any other title sends "false".
        if (title.equals(CommentTabs.MY_COMMENTS)) {
            ownerFilter = "true";
        } else {
            ownerFilter = "false";
        }
        Result<List<CommentDetailBean>> result = new Result<List<CommentDetailBean>>();
        Result<CommentListParams> blockingSend = new CommentDownload(getActivity()).getSelfCommentList(userId, cursor, ownerFilter);
        // When the response has no body, the returned Result holds no items and the cursor stays
        // the same, so the next attempt asks for the same page.
        if (blockingSend.getResult() != null) {
            result.setResult(blockingSend.getResult().comments);
            result.setCode(0);
            // For example, cursor "0" with a response whose lastId is "57" makes the next page
            // request use "57".
            cursor = blockingSend.getResult().lastId;
        }
        return result;
    }

    @Override
    protected void onFirstPage(Result result) {
        // The non-empty path takes the first item's createtime as the newest reply time.
        if (result.getResult() != null && ((List<CommentDetailBean>) result.getResult()).size() > 0) {
            if (title.equals(CommentTabs.REPLY_TO_ME)) {
                // On the first load the time becomes the stored baseline and the timer starts. The
                // timer's zero-delay first tick then immediately checks the status against that
                // same time. Later loads check the status directly with the new first item's time.
                if (firstLoad) {
                    AppPrefs.getInstance().putString("last_reply_create_time",
                            ((List<CommentDetailBean>) result.getResult()).get(0).createtime);
                    startRefreshTimer();
                } else {
                    refreshReplyStatus(((List<CommentDetailBean>) result.getResult()).get(0).createtime);
                }
                // Only a non-empty reply-tab page clears the flag; the my-comments tab never
                // changes it.
                firstLoad = false;
            }
            setItems(((List<CommentDetailBean>) result.getResult()));
        } else {
            // For a null or empty page, the retry message depends first on connectivity and then
            // on the tab.
            if (NetworkUtils.getInstance(hostContext).isConnected()) {
                if (title.equals(CommentTabs.REPLY_TO_ME)){
                    getLoadingHelper().showRetryView(getString(R.string.no_person_reply));
                } else {
                    getLoadingHelper().showRetryView(getString(R.string.no_person_comment));
                }
            } else {
                getLoadingHelper().showRetryView(getString(R.string.network_error));
            }
        }
    }

    /**
     * 检查是否获取到新的回复状态接口，如果获取到则显示小红点
     */
    private void refreshReplyStatus(final String replyTime) {
        // An empty time stops polling and sends no request.
        if (StringUtils.isEmpty(replyTime)) {
            stopRefreshTimer();
            return;
        } else {
            new RequestTask<CommentStatus>(hostContext, new RequestTask.RequestCallback<CommentStatus>() {

                @Override
                public Result<CommentStatus> onRequest() {
                    String userId = AuthManager.getInstance(getActivity()).getUserId();
                    // Blocking status call for the signed-in user, relative to replyTime.
                    return new CommentDownload(hostContext).getReplyStatus(userId, replyTime);
                }

                @Override
                public void onSuccess(Result<CommentStatus> result) {
                    if (result != null && result.getResult() != null) {
                        // Only a status of exactly "1" counts as a new reply.
                        hasNewReply = "1".equals(result.getResult().status);
                        // The first flag is always false. The second is true only when an earlier
                        // time was stored (read here, before the next step overwrites it), the
                        // status is "1" and the adapter holds at least one item.
                        List<Boolean> hasRed = new ArrayList<>();
                        hasRed.add(false);
                        if (!(AppPrefs.getInstance().getString("last_reply_create_time") == null)
                                && hasNewReply && getAdapter() != null && ((CommentListAdapter) getAdapter()).getItems() != null && ((CommentListAdapter) getAdapter()).getItems().size() > 0) {
                            hasRed.add(true);
                        } else {
                            hasRed.add(false);
                        }
                        // The next poll compares against this time, not the older baseline.
                        AppPrefs.getInstance().putString("last_reply_create_time", replyTime);
                        // This update needs this fragment to be a child of PersonCommentFragment.
                        PersonCommentFragment parent = (PersonCommentFragment) getParentFragment();
                        parent.getIndicator().setDrawRedDotRightTop(false);
                        parent.getIndicator().setShowRedDotList(hasRed);
                        parent.getIndicator().notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(Result<CommentStatus> result) {
                    // Shows the error tip for the result's code, with the default retry text.
                    ToastManager.getInstance(hostContext).showToast(Result.getErrorTips(hostContext, result.getErrorCode(), hostContext.getString(R.string.result_error_default_retry_tips)), false);
                }

                @Override
                public boolean onStartCallBack() {
                    return false;
                }

                @Override
                public void onFinishCallBack() {

                }
            }).execute();
        }
    }


    @Override
    protected void handleFailure(Result result) {
        //出现了错误，就不改变目前列表当中的内容了
    }

    @Override
    protected void onNextPage(Result result) {
        // Later pages are appended to the current items.
        appendItems((List) result.getResult());
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        // The cursor is also cleared here, so a paging reset starts again from the first page.
        cursor = "0";
    }

    @SuppressWarnings("unchecked")
    protected CommentListAdapter newListAdapter() {
        return new CommentListAdapter(getActivity(), title);
    }

    @Override
    public void onResume() {
        super.onResume();
        //回复我的回复状态3分钟请求一次
        if (!firstLoad && title.equals(CommentTabs.REPLY_TO_ME)) {
            startRefreshTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (title.equals(CommentTabs.REPLY_TO_ME)) {
            stopRefreshTimer();
        }

    }

    private void startRefreshTimer() {
        // The Timer is reused. Any old task is cancelled first, so only one task stays scheduled.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new RefreshTask();
        // No initial delay, then a repeat every REFRESH_INTERVAL.
        refreshTimer.schedule(refreshTask, 0, REFRESH_INTERVAL);
    }

    private class RefreshTask extends TimerTask {

        /**
         * Runs on the Timer's background thread and only forwards a message, so refreshReplyStatus
         * and the indicator updates run on the handler's thread.
         */
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(MSG_REFRESH);

        }

    }

    /**
     * 停止刷新
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so it is set to null and
            // startRefreshTimer creates a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    // The stored time is read on each tick, so the value written by the last poll
                    // or by the first load is used.
                    String loadTime = AppPrefs.getInstance().getString("last_reply_create_time");
                    refreshReplyStatus(loadTime);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive only while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A new reply-tab instance records a fresh baseline and starts polling again.
        if (CommentTabs.REPLY_TO_ME.equals(title)) {
            firstLoad = true;
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        // This fragment posts REFRESH_DELETE_COMMENT itself after a delete. Every registered
        // instance, including the one that posted, resets its cursor and reloads.
        if (event.getType() == EventType.REFRESH_DELETE_COMMENT
                || event.getType() == EventType.REFRESH_OPERATE_COMMENT) {
            cursor = "0";
            reload(false);
        }
    }

    /**
     * Turns the comment menu callbacks into actions. The callbacks read the outer selectedComment
     * and selectedView, while getMenuIds uses the comment given to the constructor.
     */
    private class CommentMenuHelper extends CommentOperationsImpl {

        public CommentMenuHelper(Context context, CommentDetailBean comment) {
            super(context, comment);
        }

        @Override
        public void onStart() {
            super.onStart();
            // extend may hold the content item as JSON. When it can't be read, the item is rebuilt
            // from the comment's own fields.
            ListItemBean item = JsonHelper.getResult(selectedComment.extend, new TypeToken<ListItemBean>() {
            });
            if (item == null) {
                item = new ListItemBean(selectedComment.contentid,
                        selectedComment.headicon,
                        selectedComment.contentitle,
                        selectedComment.contenturl,
                        selectedComment.extend);
            }
            // Targets the reply at the content item and the comment, shows the reply popup
            // anchored to the tapped row, then closes the menu.
            commentPop.setReplyTarget(item, selectedComment, selectedComment.contentType);
            commentPop.showAtBottom(selectedView);
            dismissMenu();
        }

        @Override
        public void onStop() {
            super.onStop();
            // On success, ClickLikeHelper updates the like image, plus text and count found in the
            // tapped row. The menu closes on either outcome.
            likeComment(new CommentOperations.LikeListener() {

                @Override
                public void onLikeSuccess() {
                    clickLikeHelper.onLikeClicked((ImageView) selectedView.findViewById(R.id.comment_like_image),
                            (TextView) selectedView.findViewById(R.id.comment_like_plus),
                            (TextView) selectedView.findViewById(R.id.comment_like_count),
                            selectedComment);
                    dismissMenu();
                }

                @Override
                public void onLikeFail() {
                    dismissMenu();
                }

            });
        }

        @Override
        public void onPause2() {
            super.onPause2();
            deleteComment(new CommentOperations.DeleteListener() {
                @Override
                public void onDeleteSuccess() {
                    // Triggers the reload in onEventMainThread.
                    EventBus.getDefault().post(new Event<Object>(EventType.REFRESH_DELETE_COMMENT));
                    // When the adapter is left with no items, the reply tab shows its empty
                    // message, clears the stored reply time and turns off both red dots; the other
                    // tab shows only its empty message.
                    if (((CommentListAdapter) getAdapter()).getItems() != null && ((CommentListAdapter) getAdapter()).getItems().size() <= 0) {
                        if (title.equals(CommentTabs.REPLY_TO_ME)) {
                            getLoadingHelper().showRetryView(getString(R.string.no_person_reply));

                            List<Boolean> hasRed = new ArrayList<>();
                            hasRed.add(false);
                            hasRed.add(false);
                            AppPrefs.getInstance().putString("last_reply_create_time", null);
                            PersonCommentFragment parent = (PersonCommentFragment) getParentFragment();
                            parent.getIndicator().setDrawRedDotRightTop(false);
                            parent.getIndicator().setShowRedDotList(hasRed);
                            parent.getIndicator().notifyDataSetChanged();

                        } else {
                            getLoadingHelper().showRetryView(getString(R.string.no_person_comment));
                        }
                    }
                    dismissMenu();
                }

                @Override
                public void onDeleteFail() {
                    dismissMenu();
                }

            });
        }

        @Override
        public void onResume2() {
            // Closes the menu only.
            super.onResume2();
            dismissMenu();
        }

        @Override
        public void onOtherAction() {
            // Closes the menu only.
            super.onOtherAction();
            dismissMenu();
        }

        @Override
        public void onDestroy2() {
            super.onDestroy2();
            // The item is built the same way as in onStart. The "4" branch needs its video id, and
            // the fallback branch passes it on.
            ListItemBean item = JsonHelper.getResult(selectedComment.extend, new TypeToken<ListItemBean>() {
            });
            if (item == null) {
                item = new ListItemBean(selectedComment.contentid,
                        selectedComment.headicon,
                        selectedComment.contentitle,
                        selectedComment.contenturl,
                        selectedComment.extend);
            }

            // For contentType "4", the full web view gets the item's video id, and the collect id
            // is derived from that video id.
            if ("4".equals(selectedComment.contentType)) {
                startActivity(DetailWebViewActivity.createFullIntent(context,
                        selectedComment.contenturl,
                        selectedComment.contentitle,
                        selectedComment.headicon,
                        selectedComment.comment,
                        item.getVideo_id(),
                        selectedComment.extend,
                        UrlHelper.getCollectId(item.getVideo_id()),
                        "4",
                        item));
            } else if ("9".equals(selectedComment.contentType)) {
                //问题反馈
                if (!StringUtils.isEmpty(selectedComment.extend)) {
                    // For contentType "9", the feedback ids come from extend's FeedbackSummary
                    // when extend is non-empty and parses. Otherwise the comment's own id and
                    // contentid are used.
                    FeedbackSummary summary = JsonHelper.getResult(selectedComment.extend, new TypeToken<FeedbackSummary>() {
                    });
                    if (summary != null) {
                        startActivity(FeedbackDetailActivity.getStartIntent(context, summary.getSid(), summary.getId()));
                    } else {
                        startActivity(FeedbackDetailActivity.getStartIntent(context, selectedComment.id, selectedComment.contentid));
                    }
                } else {
                    startActivity(FeedbackDetailActivity.getStartIntent(context, selectedComment.id, selectedComment.contentid));
                }
            } else if ("8".equals(selectedComment.contentType)) {
                // For contentType "8", a competition screen opens only when extend parses to
                // CompetitionInfo. Otherwise nothing opens, but the menu is still dismissed.
                if (!StringUtils.isEmpty(selectedComment.extend)) {
                    CompetitionInfo competitionInfo = JsonHelper.getResult(selectedComment.extend, new TypeToken<CompetitionInfo>() {
                    });
                    if (competitionInfo != null) {
                        startActivity(CompetitionDetailActivity.newIntent(context, competitionInfo.getCompetitionId()));
                    }
                }
            } else {
                // Any other contentType opens the collect-item web view, with the collect id
                // derived from contenturl and the type "3".
                startActivity(DetailWebViewActivity.createCollectItemIntent(context,
                        selectedComment.contenturl,
                        selectedComment.contentitle,
                        selectedComment.headicon,
                        selectedComment.comment,
                        selectedComment.extend,
                        UrlHelper.getCollectId(selectedComment.contenturl),
                        "3",
                        item));
            }
            // Reached after every branch, so the menu always closes.
            dismissMenu();

        }

        /**
         * Adds ids 6 (the original content) and 4 for every comment and id 5 only when the
         * signed-in user wrote it. The base list must be mutable, because ids are appended to it.
         */
        @Override
        public List<Integer> getMenuIds() {
            List<Integer> menuIds = super.getMenuIds();
            menuIds.add(6);
            menuIds.add(4);
            // The helper built in init has a null comment, so 5 is never added there.
            // TextUtils.equals treats two nulls as equal, so a null user id that matches a null
            // comment.userid still adds 5.
            if (comment != null) {
                if (TextUtils.equals(AuthManager.getInstance(context).getUserId(), comment.userid)) {
                    menuIds.add(5);
                }
            }
            return menuIds;
        }
    }
}
