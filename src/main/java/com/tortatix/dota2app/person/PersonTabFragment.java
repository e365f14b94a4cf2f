/*
 * Shows the person tab: a list of home sections under an image header that holds the login view,
 * with pull-to-refresh and a new-notification check each time the tab resumes. init wires the
 * adapter and refresh listener and then calls loadData, which builds the sections through a
 * RequestTask. createHeaderView supplies the header, whose click opens the cover picker, and
 * onActivityResult reloads the background afterwards. Login and logout arrive as EventBus events,
 * handled while the fragment is registered between onCreate and onDestroy.
 */
package com.tortatix.dota2app.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.widget.ImgHeaderListView;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.bean.HomeSections;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: PersonTabFragment.java
 * @Description: 个人
 */
public class PersonTabFragment extends SimpleImgHeadFragment {

    public static final String TAG = PersonTabFragment.class.getName();
    private PersonMainAdapter adapter;
    private View headerView;
    private LoginBeforeAfterView loginHeaderHelper;
    /**
     * Cached copy of the "last_notification_time" preference, read again on each resume.
     */
    private String lastNotificationTime;

    @Override
    protected void init() {
        super.init();
        // the cover header with its own buttons stands in for the title bar
        getTopView().setVisibility(View.GONE);
        lastNotificationTime = AppPrefs.getInstance().getString("last_notification_time");
        adapter = new PersonMainAdapter(this.getActivity(), this);
        getHeaderList().setAdapter(adapter);
        getHeaderList().setOnRefreshListener(new ImgHeaderListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                loadData(false);
            }
        });
        // The first load passes true to show the loading view. Pull-down passes false, because the
        // list shows its own refresh state.
        loadData(true);
        getHeaderList().setbgView();
    }


    public void loadData(final boolean loading) {
        RequestTask<HomeSections> task = new RequestTask<HomeSections>(
                this.getActivity(), new RequestTask.RequestCallback<HomeSections>() {
            @Override
            public Result<HomeSections> onRequest() {
                // Builds the sections from the activity; no request is made here, and only the
                // payload is set on the Result.
                Result<HomeSections> result = new Result<HomeSections>();
                result.setResult(HomeSections
                        .createSections(PersonTabFragment.this.getActivity()));
                return result;
            }

            @Override
            public void onSuccess(Result<HomeSections> result) {
                getLoadingHelper().showContentView();
                // The adapter is nulled in onDestroyView, so a task that finishes after the view
                // is gone skips the update.
                if (adapter != null && result != null && result.getResult() != null) {
                    adapter.setItems(result.getResult().getSections());
                }
            }

            @Override
            public void onFail(Result<HomeSections> result) {
                // Failure also switches to the content view, so the loading view never stays up.
                getLoadingHelper().showContentView();
            }

            @Override
            public boolean onStartCallBack() {
                if (loading) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }

            @Override
            public void onFinishCallBack() {
                // Runs after either outcome, which ends a pull-to-refresh in progress.
                getHeaderList().onRefreshFinish();
            }
        });
        task.execute();
    }

    @Override
    protected View createHeaderView() {
        headerView = View.inflate(getActivity(), R.layout.item_main_viewheader, null);
        LinearLayout mLoginHeaderView = (LinearLayout) headerView.findViewById(R.id.login_view);
        loginHeaderHelper = new LoginBeforeAfterView(getActivity(), mLoginHeaderView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is used, but onActivityResult checks only the result code.
                startActivityForResult(BackCoverActivity.createIntent(getActivity()), 10);
            }
        });
        return headerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.clearFragment();
        }
        // Cleared after clearFragment so later callbacks and events see null and do nothing.
        adapter = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // A result code of 100 from any started activity reloads the header background.
            case 100:
                getHeaderList().setbgView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. onEventMainThread receives events only within that
        // span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until createHeaderView has built the login view.
        if (loginHeaderHelper != null) {
            loginHeaderHelper.refresh();
        }
        checkNotificationStatus();

    }

    private void checkNotificationStatus() {
        if (getHeaderList() == null || getHeaderList().getHeadView() == null || !AuthManager.getInstance(getActivity()).isLoggedIn()) {
            return;
        }
        // Read again, because the preference may have changed since init. The status task runs
        // only when a time is stored.
        lastNotificationTime = AppPrefs.getInstance().getString("last_notification_time");
        if (!StringUtils.isEmpty(lastNotificationTime)) {
            getHeaderList().executeNotificationStatusTask();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        if (event.getType() == EventType.LOGIN_REFRESH_PERSON_TAB) {
            //登录后重置列表
            if (adapter != null) {
                // Rebuilds the sections after login: clear, append the fresh set, then notify so
                // the list redraws.
                adapter.clearData();
                adapter.appendItems(HomeSections.createSections(getActivity()).getSections());
                adapter.notifyDataSetChanged();
            }
        } else if (event.getType() == EventType.LOGOUT_REFRESH_PERSON_TAB) {
            if (loginHeaderHelper != null) {
                loginHeaderHelper.showUnloggedState();
            }
        }
    }
}
