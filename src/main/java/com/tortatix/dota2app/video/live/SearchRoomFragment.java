/*
 * Search screen for either live rooms (search type "1") or net bars (any other type). A keyword
 * typed in the edit box or tapped in the history list goes through doSearch, which resets paging.
 * dispatchSearch then picks requestRooms or requestNetBars; each runs a RequestTask whose
 * onSuccess ends the pull spinner, saves the keyword, drops old results on a refresh and appends
 * the new page. The fields keyword, offset and showLoadingIndicator are shared state: doSearch,
 * loadHistory and the pull gestures set them before each dispatch, and the request callbacks read
 * them. On start, loadHistory shows the stored keywords for this type, or runs an empty-keyword
 * search when there are none.
 */
package com.tortatix.dota2app.video.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.JewBox.bean.NetBarListResponse;
import com.tortatix.dota2app.JewBox.netbar.NetBarDetailActivity;
import com.tortatix.dota2app.JewBox.netbar.NetBarListAdapter;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;
import com.tortatix.dota2app.db.store.SearchHistoryStore;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.video.VideoAdapter;
import com.tortatix.dota2app.video.VideoDetailActivity;
import com.tortatix.dota2app.video.VideoDownloader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchRoomFragment extends BaseFragment {

    @ViewId(value = R.id.search_textView)
    private EditText searchEdit;

    @ViewId(value = R.id.edit_clear_btn)
    private Button clearButton;

    @ViewId(value = R.id.search_back_image)
    private ImageView backImage;

    @ViewId(value = R.id.search_history_layout)
    private LinearLayout historyLayout;

    @ViewId(value = R.id.search_history_list)
    private ListView historyList;

    @ViewId(value = R.id.search_clear_btn)
    private Button clearHistoryButton;

    @ViewId(value = R.id.search_room_list)
    private PullToRefreshListView resultList;

    @ViewId(value = R.id.content_layout)
    private LinearLayout contentLayout;

    /**
     * Replaced on every loadHistory. The history click handler indexes into it by position, so it
     * must hold the same list that historyAdapter displays.
     */
    private List<SearchHistoryBean> historyItems;
    private SearchHistoryStore historyStore;

    /**
     * A VideoAdapter for rooms or a NetBarListAdapter for net bars, chosen once in
     * setupResultList. Both request paths append their page of results into it.
     */
    private BaseListAdapter resultAdapter;
    private SearchHistoryListAdapter historyAdapter;

    private Context context;
    /**
     * The last query. Pull-down and pull-up reuse it, so a page request always matches the search
     * shown. An empty string means no keyword filter, and an empty keyword is never saved to
     * history.
     */
    private String keyword;
    /**
     * "1" selects room search; anything else selects net bar search. equals is called on it in
     * many places, so the "search_type" argument must not be null.
     */
    private String searchType;

    /**
     * The number of items already requested, moving in steps of 20. Room search sends it as is;
     * net bar search turns it into a page number.
     */
    private int offset = 0;
    /**
     * doSearch and loadHistory set this to true so the full loading view covers the screen. The
     * pull gestures set it to false so only the list's own refresh header shows while a page
     * loads.
     */
    private boolean showLoadingIndicator = true;

    /**
     * Replaces any earlier arguments with a new Bundle holding only the type. init later reads it
     * back with getArguments.
     */
    public SearchRoomFragment withSearchType(String searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("search_type", searchType);
        this.setArguments(bundle);
        return this;
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_room;
    }

    @Override
    protected void init() {
        // Views are injected first because every setup step below uses them. context and
        // historyStore must exist before loadHistory. setupHistoryList must create historyAdapter
        // before loadHistory fills it. The loading view stays up until loadHistory shows history
        // or the empty-keyword search returns.
        ViewInjector.injectViews(this, getView());
        getTopView().setVisibility(View.GONE);
        context = getActivity();
        historyStore = new SearchHistoryStore(context);
        searchType = getArguments().getString("search_type");
        updateHint();
        getLoadingHelper().onCreateView(LayoutInflater.from(context), contentLayout);
        getLoadingHelper().showLoadingView();
        setupHistoryList();
        setupResultList();
        setupListeners();
        loadHistory();
    }

    /**
     * 更新提示信息
     */
    private void updateHint() {
        if (searchType.equals("1")) {
            searchEdit.setHint(R.string.search_room_info);
        } else {
            searchEdit.setHint(R.string.net_bar_search_hint);
        }
    }

    /**
     * 设置历史记录列表
     */
    private void setupHistoryList() {
        // A one-pixel divider in a fixed gray between history rows.
        historyList.setDivider(new ColorDrawable(Color.parseColor("#FFCCCDCE")));
        historyList.setDividerHeight(1);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
                // Sets both the visible text and the keyword field, so the search and any later
                // pull gestures use the tapped keyword.
                String keyWord = historyItems.get(position).keyword;
                searchEdit.setText(keyWord);
                keyword = historyItems.get(position).keyword;
                doSearch();
            }
        });
        // The adapter is created only once, so setting up the list again reuses it and its data.
        if(historyAdapter == null){
            historyAdapter = new SearchHistoryListAdapter(context);
        }
        historyList.setAdapter(historyAdapter);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	confirmClearHistory();
            }
        });
    }

    /**
     * 根据关键词发起搜索
     */
    private void doSearch(){
        // Old results are cleared before the request, offset goes back to the first page and the
        // keyboard is hidden. The caller must set keyword first, because dispatchSearch reads it
        // as it is.
        if (resultAdapter != null) {
            resultAdapter.clearData();
        }
        offset = 0;
        showLoadingIndicator = true;
        ScreenUtils.setSoftInputVisible(context, searchEdit, false);
        dispatchSearch(keyword, true);
    }

    private void setupListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL covers the Enter key and IME_ACTION_SEARCH covers the keyboard's search
                // action. Both return true, so the editor does no default action. The empty check
                // uses the untrimmed text, so input made only of spaces passes the check, becomes
                // an empty keyword after trim and runs an unfiltered search.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(v.getText())) {
                        keyword = v.getText().toString().trim();
                        doSearch();
                    }else {
                        ToastManager.getInstance(context).showToast(getString(R.string.keyword_not_null), false);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdit != null) {
                    // The button only acts when there is text. It clears keyword and the box, then
                    // reloads history, which shows the history panel or, if there is no history,
                    // runs an empty-keyword search.
                    if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                        keyword = "";
                        searchEdit.setText(keyword);
                        loadHistory();
                    }
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the host activity is the only way back that this fragment handles.
                getActivity().finish();
            }
        });

    }

    private void setupResultList(){
        if (resultAdapter == null) {
            if (searchType.equals("1")) {
                resultAdapter = new VideoAdapter(context, false, "直播");
            } else {
                resultAdapter = new NetBarListAdapter(context);
            }
        }
        resultList.setAdapter(resultAdapter);
        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        // With Mode.BOTH both gestures are live. onPullDownToRefresh restarts from offset 0 and
        // replaces the results; onPullUpToRefresh advances one page and appends.
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                offset = 0;
                showLoadingIndicator = false;
                dispatchSearch(keyword, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                // Advances before the request, so onRequest asks for the next page. For example,
                // offset 20 becomes 40; if the request fails, onFail sets it back to 20.
                offset += 20;
                showLoadingIndicator = false;
                dispatchSearch(keyword, false);
            }
        });
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top of the list the header shows the pull-down label. When the last item
                // is visible it shows the push label. If the whole list fits on screen both
                // conditions hold and the push label, set second, wins.
                if (firstVisibleItem == 0) {
                    resultList.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
                }

                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    resultList.getLoadingLayoutProxy().setPullLabel(getString(R.string.refresh_push_label));
                }
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Room rows open only when their room id is non-empty; net bar rows are cast and
                // opened without any check.
                if (searchType.equals("1")) {
                    if (!StringUtils.isEmpty((((ListItemBean) parent.getAdapter().getItem(position)).getRoomid()))) {
                        openRoom(((ListItemBean) parent.getAdapter().getItem(position)).getRoomid());
                    }
                } else {
                    openNetBar((NetBarDetailBean) parent.getAdapter().getItem(position));
                }

            }
        });
    }

    private void openRoom(String roomid) {
        Intent intent = VideoDetailActivity.createIntentForUrlWithLive(context, roomid, true, true);
        context.startActivity(intent);
    }

    private void openNetBar(NetBarDetailBean netBarDetailBean) {
        context.startActivity(NetBarDetailActivity.createIntent(context, netBarDetailBean.getId(), netBarDetailBean.getLongitude(), netBarDetailBean.getLatitude()));
    }

    private void confirmClearHistory() {
        // The dialog cannot be dismissed by tapping outside it, so the user must choose; only OK
        // clears the history.
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.search_history_clear_certain))
                .setPositiveButton(context.getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearHistory();
                            }
                        }).setNegativeButton(context.getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    private void loadHistory() {
        // The empty list is replaced by whatever findByType returns. If findByType throws, the
        // exception is only printed and historyItems keeps its previous contents.
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        try {
            historyItems = historyStore.findByType(searchType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With stored history, the adapter is refilled, the history panel shown and the loading
        // view dismissed.
        if (historyItems != null && historyItems.size() > 0) {
            historyAdapter.clearData();
            historyAdapter.appendItems(historyItems);
            historyAdapter.notifyDataSetChanged();
            setHistoryVisible(true);
            getLoadingHelper().showContentView();
        } else {
            // Without history, an empty-keyword search from offset 0, with the full loading view,
            // fills the screen with default results for this type.
            keyword = "";
            showLoadingIndicator = true;
            offset = 0;
            dispatchSearch(keyword, true);
        }
    }

    private void dispatchSearch(final String key, final boolean isRefresh) {
        // The same "1" check as setupResultList, so each request type feeds the adapter built for
        // it.
        if (searchType.equals("1")) {
            requestRooms(key, isRefresh);
        } else {
            requestNetBars(key, isRefresh);
        }
    }

    private void onSearchDone(final String keyWord, final boolean isRefresh) {
        // Runs first in both onSuccess handlers. It stops the pull spinner and records the
        // keyword. On a refresh it drops the old items so the page appended next replaces them; on
        // load-more the existing items are kept.
        resultList.onRefreshComplete();
        saveHistory(keyWord);
        if (isRefresh && resultAdapter != null) {
            resultAdapter.clearData();
        }
    }

    private void showEmptyResult() {
        // Called when the server returns an empty list. If results are already on screen, as after
        // paging past the end, only a toast appears. On a refresh onSearchDone has just cleared
        // the items, so an empty refresh always reaches the full retry view with the message for
        // this search type.
        if (resultAdapter.getItems() != null && resultAdapter.getItems().size() > 0) {
            ToastManager.getInstance(context).showToast(getString(R.string.no_more_retry_tips), false);
        } else {
            if (searchType.equals("1")) {
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_room_null));
            } else {
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_net_bar_null));
            }
        }
    }

    private void showNoResult() {
        // Called when the response, its body or its list is null; the same rule applies, with a
        // general no-result message.
        if (resultAdapter.getItems() != null && resultAdapter.getItems().size() > 0) {
            ToastManager.getInstance(context).showToast(getString(R.string.no_more_retry_tips), false);
        } else {
            getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
        }
    }

    private void showError() {
        // The failure path skips onSearchDone, so the refresh spinner is stopped here instead.
        resultList.onRefreshComplete();
        if (resultAdapter.getItems() != null && resultAdapter.getItems().size() > 0) {
            ToastManager.getInstance(context).showToast(getString(R.string.no_more_retry_tips), false);
        } else {
            getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
        }
    }

    private void requestRooms(final String key, final boolean refresh) {
        new RequestTask<SearchRoomInfoBean>(context, new RequestTask.RequestCallback<SearchRoomInfoBean>() {

            @Override
            public boolean onStartCallBack() {
                if (showLoadingIndicator) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }

            @Override
            public Result<SearchRoomInfoBean> onRequest() {
                // offset is read when the request runs, so it includes the change made by the
                // gesture that started it.
                return new VideoDownloader(context).searchRooms(key, Integer.toString(offset));
            }

            @Override
            public void onSuccess(Result<SearchRoomInfoBean> result) {
                onSearchDone(key, refresh);
                if (result != null && result.getResult() != null && result.getResult().getRoomList() != null) {
                    if (result.getResult().getRoomList().size() > 0) {
                        resultAdapter.appendItems(result.getResult().getRoomList());
                        // Only a refresh sets the adapter on the list again; a page loaded by
                        // pull-up is appended in place.
                        if (refresh) {
                            resultList.setAdapter(resultAdapter);
                        }
                        getLoadingHelper().showContentView();
                    } else {
                        showEmptyResult();
                    }
                    // The history panel is hidden whenever the response carried a list, even an
                    // empty one, so the retry view or results replace it.
                    setHistoryVisible(false);
                } else {
                    showNoResult();
                }
                ScreenUtils.setSoftInputVisible(context, searchEdit, false);
            }

            @Override
            public void onFail(Result<SearchRoomInfoBean> result) {
                // Only a failed pull-up rolls offset back one page, with a floor of 0. A refresh
                // always requests from 0 anyway.
                if (!refresh) {
                    offset = Math.max(0, offset - 20);
                }
                showError();
            }

            @Override
            public void onFinishCallBack() {
            }
        }).execute();
    }

    private void requestNetBars(final String key, final boolean isRefresh){
        new RequestTask<NetBarListResponse>(context, new RequestTask.RequestCallback<NetBarListResponse>() {

            @Override
            public boolean onStartCallBack() {
                if (showLoadingIndicator) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }

            @Override
            public Result<NetBarListResponse> onRequest() {
                return new JewBoxDownloader.CafeQueryBuilder(getActivity())
                        .setKeyword(key)
                        .setPage(offset / 20 + 1)
                        .setCity(AppPrefs.getInstance().getString("last_city"))
                        .setLatitude(AppPrefs.getInstance().getString("last_latitude"))
                        .setLongitude(AppPrefs.getInstance().getString("last_longitude"))
                        .query();
            }

            @Override
            public void onSuccess(Result<NetBarListResponse> result) {
                onSearchDone(key, isRefresh);
                if (result != null && result.getResult() != null && result.getResult().getData() != null) {
                    if (result.getResult().getData().size() > 0) {
                        resultAdapter.appendItems(result.getResult().getData());
                        if (isRefresh) {
                            resultList.setAdapter(resultAdapter);
                        }
                        getLoadingHelper().showContentView();
                    } else {
                        showEmptyResult();
                    }

                    setHistoryVisible(false);

                } else {
                    showNoResult();
                }
                ScreenUtils.setSoftInputVisible(context, searchEdit, false);
            }

            @Override
            public void onFail(Result<NetBarListResponse> result) {
                if (!isRefresh) {
                    offset = Math.max(0, offset - 20);
                }
                showError();
            }

            @Override
            public void onFinishCallBack() {
            }
        }).execute();
    }

    private void setHistoryVisible(boolean isVisible) {
        // The history panel and the result list are shown one at a time. Showing history also
        // switches the loading helper to its content view.
        historyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        resultList.getRefreshableView().setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            getLoadingHelper().showContentView();
        }
    }

    private void saveHistory(String keyword) {
        // An empty keyword, as used by the default search, is never stored. Each saved bean
        // carries the search type and the current time. A SQLException is only printed, and the
        // search results are still shown.
        if (!StringUtils.isEmpty(keyword)) {
            if (historyStore == null) {
                historyStore = new SearchHistoryStore(context);
            }
            try {
                historyStore.save(
                        new SearchHistoryBean(keyword, searchType, System.currentTimeMillis()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearHistory() {
        try {
            if (historyStore == null) {
                historyStore = new SearchHistoryStore(context);
            }
            // Deletes only this search type's entries. The loadHistory that follows finds none and
            // therefore runs an empty-keyword search.
            historyStore.deleteByType(searchType);
            loadHistory();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
