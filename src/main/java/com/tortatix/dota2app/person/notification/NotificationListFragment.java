/*
 * Shows the signed-in user's notifications in a pull-to-refresh list, with swipe-to-delete rows
 * and a delete-all button. init injects the views, configures the top bar, list, refresh and
 * delete-all, then either asks for login or loads the first page. Each load runs through a
 * RequestTask that calls PersonDownLoader with a page size of 20 and the shared page counter. A
 * successful non-empty load advances that counter, while a pull-down or a successful delete resets
 * it to 1. Deletes show a lazily created LoadingDialog and, when the server returns code 0, reload
 * from the first page.
 */
package com.tortatix.dota2app.person.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.swipemenulistview.b;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.ChargeRecordActivity;
import com.tortatix.dota2app.person.ConsumeRecordActivity;
import com.tortatix.dota2app.person.LoginActivity;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.bean.MessageRecord;

import java.util.List;

public class NotificationListFragment extends BaseFragment {

    @ViewId(value = R.id.notification_list)
    private PullToRefreshSwipeListView refreshListView;

    @ViewId(value = R.id.deleteAll)
    private TextView deleteAllButton;

    /**
     * The list inside refreshListView, taken in setupListView. The swipe menu and item clicks are
     * set on it.
     */
    private SwipeMenuListView listView;

    private NotificationListAdapter adapter;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty result, so an empty
     * or failed load asks for the same page next time.
     */
    private int page = 1;

    private Context context;

    /**
     * Created on the first delete request and reused by later ones.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onFailRequest() {
        loadNotifications(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_list;
    }

    @Override
    protected void init() {
        // Injection must come first because the setup calls below use refreshListView and
        // deleteAllButton. context must also be set before setupListView builds the adapter with
        // it.
        ViewInjector.injectViews(this, getView());
        context = getActivity();
        setupTopBar();
        setupListView();
        setupRefresh();
        setupDeleteAll();
        // With no stored user name, the login screen opens for request code 1000 and loading waits
        // for its result. Otherwise the first page loads with the loading view.
        if (StringUtils.isEmpty(AuthManager.getInstance(getActivity()).getUserName())) {
            startActivityForResult(LoginActivity.createIntent(getActivity()), 1000);
        } else {
            loadNotifications(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1000 triggers a load, whatever resultCode the login screen
        // returned.
        if (requestCode == 1000) {
            loadNotifications(true);
        }
    }

    private void setupTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.message_center))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImage(R.drawable.message_set)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(NotificationSettingActivity.createIntent(context));

                    }
                });
    }

    private void setupListView() {
        listView = refreshListView.getRefreshableView();
        // One-pixel dividers in the comment divider colour and a transparent selector.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.comment_divider)));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);

        // An existing adapter is reused with its items rather than replaced.
        if (adapter == null) {
            adapter = new NotificationListAdapter(context);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is read through the parent's adapter. Only type 0702 and 0703 records
                // open a screen (the charge record and consume record screens); any other type
                // does nothing on click.
                MessageRecord record = (MessageRecord) parent.getAdapter().getItem(position);
                if (record != null) {
                    if ("0702".equals(record.getType())) {
                        startActivity(ChargeRecordActivity.createIntent(context));
                    } else if ("0703".equals(record.getType())) {
                        startActivity(ConsumeRecordActivity.createIntent(context));
                    }
                }
            }
        });

        setupSwipeMenu();

    }

    private void setupSwipeMenu() {
        // Only one SwipeMenuItem is built per menu, using the delete string, so the click listener
        // below acts only for index 0.
        b creator = new b() {
            @Override
            public void a(SwipeMenu menu, int index) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.b(new ColorDrawable(Color.parseColor("#C21D01")));
                deleteItem.a(getString(R.string.delete));
                deleteItem.c(Color.WHITE);
                deleteItem.b(18);
                deleteItem.g(DensityUtil.dip2px(context, 85));
                menu.a(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.a() {
            @Override
            public boolean a(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Unlike item clicks, this reads the record straight from the adapter by
                        // position. Its numeric id is turned into a string for the request.
                        MessageRecord record = adapter.getItem(position);
                        if (record != null) {
                            deleteNotification("" + record.getId());
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void setupRefresh() {
        // BOTH enables pull-down and pull-up. Pull-down resets page to 1 so the result replaces
        // the list, while pull-up requests the next page to append. Neither shows the full loading
        // view.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                page = 1;
                loadNotifications(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                loadNotifications(false);
            }
        });

    }

    private void setupDeleteAll() {
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the list has items; otherwise a no-message
                // toast is shown. The user name is read at click time and passed on for
                // delete-all.
                if (adapter != null && !adapter.isEmpty()) {
                    confirmDeleteAll(AuthManager.getInstance(context).getUserName());
                } else {
                    ToastManager.getInstance(context).showToast(getString(R.string.no_message), false);
                }
            }
        });
    }

    /**
     * showLoading decides whether onStartCallBack shows the loading view and returns true. For
     * example, a first load with page 1 gets 20 items, replaces the list and sets page to 2. A
     * pull-up then requests page 2, appends it and sets page to 3. A pull-down sets page back to
     * 1.
     */
    private void loadNotifications(final boolean showLoading) {
        new RequestTask<List<MessageRecord>>(context, new RequestTask.RequestCallback<List<MessageRecord>>() {
            @Override
            public Result<List<MessageRecord>> onRequest() {
                return new PersonDownLoader(context).queryNotifications(AuthManager.getInstance(context).getUserName(), 20, page);
            }

            @Override
            public void onSuccess(Result<List<MessageRecord>> result) {
                // The refresh indicator is ended and the content view shown before the result is
                // inspected, so both states are cleared even when no items arrive.
                refreshListView.onRefreshComplete();
                getLoadingHelper().showContentView();
                if (result != null && result.getResult() != null) {
                    if (result.getResult().size() > 0) {
                        if (page == 1) {
                            // On the first page the items replace the list, and the first item's
                            // creation time is saved under last_notification_time in AppPrefs.
                            adapter.setItems(result.getResult());
                            AppPrefs.getInstance().putString("last_notification_time", result.getResult().get(0).getCreateTime());
                        } else {
                            adapter.appendItems(result.getResult());
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        // An empty first page shows the retry view with a no-result message. An
                        // empty later page keeps the list and only shows a no-more toast.
                        if (page == 1) {
                            getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_no_result));
                        } else {
                            ToastManager.getInstance(context).showToast(getString(R.string.no_more_retry_tips), false);
                        }
                    }
                } else {
                    // A null result or a null list is handled like an empty first page.
                    getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_no_result));
                }
            }

            @Override
            public void onFail(Result<List<MessageRecord>> result) {
                // Failure only ends the refresh indicator, leaving the items, the page value and
                // any loading view as they were.
                refreshListView.onRefreshComplete();
            }

            @Override
            public boolean onStartCallBack() {
                if (showLoading) {
                    getLoadingHelper().showLoadingView();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    private void deleteNotification(final String id) {
        new RequestTask<String>(context, new RequestTask.RequestCallback<String>() {
            @Override
            public Result<String> onRequest() {
                return new PersonDownLoader(context).deleteNotification(id);
            }

            @Override
            public void onSuccess(Result<String> result) {
                // loadingDialog is created in onStartCallBack and closed here and in onFail, so
                // both callbacks rely on onStartCallBack having run first.
                loadingDialog.close();
                if (result != null) {
                    // Code 0 reloads from page 1 without the loading view. The server message is
                    // toasted for any non-null result, and a generic delete-fail text is used when
                    // the result is null.
                    if(result.getCode() == 0){
                        page = 1;
                        loadNotifications(false);
                    }
                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(context).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public void onFail(Result<String> result) {
                loadingDialog.close();
                if (result != null) {
                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(context).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public boolean onStartCallBack() {
                // Returns false after showing the dialog, unlike loadNotifications, which returns
                // true when it shows its own loading view.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.show();
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    private void confirmDeleteAll(final String userId) {
        // Because the dialog is not cancelable, back or an outside touch won't dismiss it. Only
        // the positive button starts the delete-all request; the negative button does nothing.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.delete_all_title))
                .setPositiveButton(context.getString(R.string.VideoView_error_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                deleteAllNotifications(userId);
                            }
                        }
                )
                .setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Same flow as deleteNotification, but the request is deleteAllNotifications with the user
     * name captured when the button was tapped. Code 0 again reloads from page 1.
     */
    private void deleteAllNotifications(final String userId) {
        new RequestTask<String>(context, new RequestTask.RequestCallback<String>() {
            @Override
            public Result<String> onRequest() {
                return new PersonDownLoader(context).deleteAllNotifications(userId);
            }

            @Override
            public void onSuccess(Result<String> result) {
                loadingDialog.close();
                if (result != null) {
                    if(result.getCode() == 0){
                        page = 1;
                        loadNotifications(false);
                    }
                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(context).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public void onFail(Result<String> result) {
                loadingDialog.close();
                if (result != null) {
                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(context).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public boolean onStartCallBack() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.show();
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

}
