/*
 * Shows the match agenda in a pull-to-refresh list, with pages fetched from CompetitionDownloader
 * through RequestTask and grouped under date headers. Two fields hold the shared state: page is
 * the next page of the unfiltered list and is set back to 1 before every fresh load, and
 * competitionId is the filter chosen in the dialog, or null for all matches. A floating button
 * opens the filter dialog, and pulling down or up reloads or extends the list. The fragment
 * registers with EventBus in onCreate, unregisters in onDestroy, and reloads when an alarm-status
 * refresh event arrives.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AgendaListFragment extends BaseFragment {

    /**
     * Margin in dp around the floating filter button on every side.
     */
    private static final int MARGIN_DP = 15;

    private static final int ICON_SIZE_DP = 60;

    @ViewId(id = R.id.pull_list)
    private PullToRefreshListView pullListView;

    private AgendaListAdapter adapter;

    private Context context;

    /**
     * Raised by one after each non-empty result, so after page 1 loads the next pull-up asks for
     * page 2.
     */
    private int page = 1;

    /**
     * Dialog position of the chosen filter, or null when the full list is shown.
     */
    private Integer competitionId = null;

    /**
     * After a failed request, drops the filter, clears the dialog selection and reloads page one
     * of the full list with the loading view.
     */
    @Override
    public void onFailRequest() {
        page = 1;
        competitionId = null;
        AgendaFilterDialog.resetSelection();
        loadAgenda(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agenda_list;
    }

    @Override
    protected void init() {
        // Views are injected first, because initListView uses pullListView.
        ViewInjector.injectViews(this, getView());
        getTopView().setVisibility(View.GONE);
        // context must be set before initListView and initPostButton, which both use it.
        context = getActivity();
        initListView();
        initPostButton();

        PerformLoadData();
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        // Lazy loading shows the full list with the loading view; page still holds its start value
        // of 1 at this point.
        loadAgenda(true);
    }

    private void initListView() {
        pullListView.getRefreshableView().setDivider(new
                ColorDrawable(Color.parseColor("#ff555555")));
        pullListView.getRefreshableView().setDividerHeight(1);
        pullListView.setOnScrollListener(ImageLoader2.getScrollListener());
        pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH allows pull-down to reload page one and pull-up to fetch the next page; a filtered
        // view switches this to pull-down only.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is created only once, so a later call keeps the same adapter and its rows.
        if (adapter == null) {
            adapter = new AgendaListAdapter(context);
        }
        pullListView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                pullListView.getLoadingLayoutProxy().setPullLabel("获取中...");
                // Pull-down restarts at page 1 and reloads with the current filter, or the full
                // list when competitionId is null.
                page = 1;
                loadAgendaWithFilter(false, competitionId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                pullListView.getLoadingLayoutProxy().setPullLabel("获取中...");
                // Pull-up fetches the next page of the full list only; it is turned off while a
                // filter is active.
                loadAgenda(false);
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AgendaListInfo.DataEntity.AgendasEntity item =
                        (AgendaListInfo.DataEntity.AgendasEntity) parent.getAdapter().getItem(position);
                // A date header (item type 1) has no match to open.
                if (item.getItemType() == 1) {
                    return;
                }
                startActivity(CompetitionDetailActivity.newIntentWithTeams(context, item.getId(),
                        item.getTeam1Name(), item.getTeam2Name(), 1));
            }
        });

        pullListView.getLoadingLayoutProxy().showStarGameLoadingUI();

        // Lets the loading helper swap loading, retry and content views over the list.
        getLoadingHelper().onCreateView(LayoutInflater.from(context), pullListView.getRefreshableView());
    }

    /**
     * Adds a 60 dp button pinned to the bottom right of the content view with 15 dp margins. The
     * content view must be a RelativeLayout for the final cast to work.
     */
    private void initPostButton() {
        ImageView postButton = new ImageView(context);
        postButton.setBackgroundResource(R.drawable.agenda_post);
        int size = CommonUtils.dpToPx(context, ICON_SIZE_DP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        int margin = CommonUtils.dpToPx(context, MARGIN_DP);
        params.setMargins(margin, margin, margin, margin);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        postButton.setLayoutParams(params);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AgendaFilterDialog(context, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        page = 1;
                        // Position 0 means all matches, so the filter is cleared and paging in
                        // both directions comes back. Any other position is stored and sent as the
                        // filter id, and pull-up is turned off.
                        if (position == 0) {
                            competitionId = null;
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                            loadAgenda(true);
                        } else {
                            competitionId = position;
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            loadAgendaWithFilter(true, position);
                        }
                    }
                }).show();
            }
        });
        ((RelativeLayout) getContentView()).addView(postButton);
    }

    /**
     * Loads the full list at the current page.
     */
    private void loadAgenda(final boolean showLoading) {
       loadAgendaWithFilter(showLoading, null);
    }

    /**
     * Runs one request. A non-null filter fetches getFilterList(filter); otherwise the current
     * user's list is fetched at page, and page is read when onRequest runs, not when the task is
     * built.
     */
    private void loadAgendaWithFilter(final boolean showLoading, final Integer filter) {
        new RequestTask<>(context, new RequestTask.RequestCallback<AgendaListInfo>() {
            @Override
            public boolean onStartCallBack() {
                if (showLoading) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public Result<AgendaListInfo> onRequest() {
                return filter != null ?
                        new CompetitionDownloader(context).getFilterList(filter) :
                        new CompetitionDownloader(context).getAgendaList(AuthManager.getInstance
                                (context).getUser173Id(), page);
            }

            @Override
            public void onSuccess(Result<AgendaListInfo> result) {
                pullListView.onRefreshComplete();
                // A missing result or payload shows the no-result retry view and leaves page
                // unchanged.
                if (result == null || result.getResult() == null) {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                    return;
                }
                // An empty first page shows the empty-list view; an empty later page keeps the rows.
                // Either way page is left unchanged.
                if (result.getResult().getDataList() == null || result.getResult().getDataList().size() <= 0) {
                    if (page == 1) {
                        getLoadingHelper().showRetryView(R.drawable.comment_no_list,getString(R.string.competition_agenda_null));
                    } else {
                        ToastManager.getInstance(context).showToast(getString(R.string.no_more_retry_tips), false);
                    }
                    return;
                }
                // Page one replaces the existing rows and later pages are appended. Filtered loads
                // also advance page, which is harmless because every fresh load sets it back to 1
                // first.
                if (page == 1 && adapter != null) {
                    adapter.clearData();
                }
                page++;
                List<AgendaListInfo.DataEntity.AgendasEntity> temp = new ArrayList<>();
                for (AgendaListInfo.DataEntity data : result.getResult().getDataList()) {
                    // Each date group becomes a header entry of type 1 followed by its matches, so
                    // two dates with three and two matches give seven rows.
                    temp.add(new AgendaListInfo.DataEntity.AgendasEntity(1, data.getDate()));
                    temp.addAll(data.getAgendas());
                }
                adapter.appendItems(temp);

                // The content view is shown only after the new rows are appended.
                getLoadingHelper().showContentView();


            }

            @Override
            public void onFail(Result<AgendaListInfo> result) {
                pullListView.onRefreshComplete();
                getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
            }
        }).execute();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on REFRESH_ALARM_STATUS events whose data is 1 and does nothing until the adapter
     * exists. It reloads page one and keeps the current filter.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == EventType.REFRESH_ALARM_STATUS && (Integer) event.getData() == 1) {
            if (adapter == null) {
                return;
            }
            page = 1;
            if (competitionId != null) {
                loadAgendaWithFilter(true, competitionId);
            } else {
                loadAgenda(true);
            }
        }
    }
}
