/*
 * Lets the user look up a player by ID and keeps a swipe-deletable list of past hits. init injects
 * the views, wires the top bar, input listeners and list, then loads stored history. A search goes
 * through requestSearch on a RequestTask. On a non-empty result the first player is kept in
 * selectedPlayer, saved as JSON under the typed keyword and opened on the record screen; any other
 * outcome opens a web page instead. Saving and swipe-deleting both reload history from
 * SearchHistoryStore and rebuild the adapter from historyList, so row positions match list
 * indexes.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenu;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuCreator;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuItem;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuListView;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;
import com.tortatix.dota2app.db.store.SearchHistoryStore;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 战绩查询Fragment
 */
public class CombatSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Web pages opened from the "don't know ID" link and when a search finds no player.
     */
    public final static String TIP_URL = "http://www.gamesite.example/app1/events/record/tip.html";
    public final static String NOT_FOUND_URL = "http://www.gamesite.example/app1/events/record/nofound.html";

    @ViewId(value = R.id.search_edit)
    private EditText searchEdit;

    @ViewId(value = R.id.search_btn)
    private Button searchButton;

    @ViewId(value = R.id.not_know_text)
    private TextView notKnowText;

    @ViewId(value = R.id.clear_text)
    private TextView clearText;

    @ViewId(value = R.id.searched_list)
    private SwipeMenuListView searchedList;

    @ViewId(value = R.id.history_layout)
    private RelativeLayout historyLayout;

    /**
     * 记录选中的用户信息
     */
    private UserInfoResponse.UserInfo selectedPlayer;

    /**
     * Host activity, captured in init; every helper below uses it, so none of them may run before
     * init.
     */
    private Context context;

    private SearchHistoryStore historyStore;

    /**
     * Stored rows of this screen's history type, in the order the store returns them; adapter rows
     * are built from it index by index, which lets a swipe position be mapped back to a stored
     * keyword.
     */
    private List<SearchHistoryBean> historyList;

    /**
     * Last trimmed search text. It is set by the editor action and by the text watcher, and read
     * by the search button.
     */
    private String keyword;

    /**
     * Created once in setupListView and refilled by loadHistory on every history change.
     */
    private SearchPlayerAdapter playerAdapter;

    /** 设置搜索类型 */
    public CombatSearchFragment withSearchType(String type) {
        // Replaces any existing arguments with a bundle holding only the type under "search_type",
        // and returns this so the call can be chained after the constructor.
        Bundle args = new Bundle();
        args.putString("search_type", type);
        setArguments(args);
        return this;
    }

    @Override
    public void onFailRequest() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.combat_fragment_search;
    }

    @Override
    protected void init() {
        // Injection must come first, because every later step touches the injected view fields.
        ViewInjector.injectViews(this, getView());
        context = getActivity();
        historyStore = new SearchHistoryStore(context);

        // The loading helper is given historyLayout as its container, and the later loading and
        // content calls act on it.
        getLoadingHelper().onCreateView(LayoutInflater.from(context), historyLayout);
        setupTopView();
        bindListeners();
        setupListView();
    }

    private void setupTopView() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.combat_search_title))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.getInstance(context).resetSharing();
                        ShareHelper.getInstance(context).shareContent("http://app.gamesite.example", "http://www.gamesite.example/app1/events/record/img/share.jpg", "DOTA2官方APP「掌上战绩通」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。", "敢来和我比一比DOTA2战绩吗？不服报上你的ID！！", "DOTA2官方APP「掌上战绩通」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。", "DOTA2官方APP「掌上战绩通」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。");
                    }
                });
    }

    private void bindListeners() {
        // 为 "不知道ID" 添加下划线
        notKnowText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        searchButton.setOnClickListener(this);
        notKnowText.setOnClickListener(this);
        clearText.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted as well as the search action, so a keyboard
                // that reports no specific action (such as a plain Enter key) still searches.
                // Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reads the field directly, so this path does not depend on the text watcher
                    // having run.
                    keyword = v.getText().toString().trim();
                    search(keyword);
                    return true;
                }
                return false;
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
                // Only non-empty text overwrites keyword, so the button searches the last
                // non-empty text entered.
                if (!TextUtils.isEmpty(s)) {
                    keyword = s.toString().trim();
                }
            }
        });
    }

    /**
     * Blank input, including null (the button pressed before any typing) or spaces trimmed to "",
     * only shows a toast. Otherwise the keyboard is hidden before the request starts with the
     * loading view shown.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // 刀塔ID或STEAMID不能为空
            ToastManager.getInstance(context)
                    .showToast(getString(R.string.keyword_not_null), false);
        } else {
            // 隐藏键盘
            ScreenUtils.setSoftInputVisible(context, searchEdit, false);

            // 直接搜索
            requestSearch(keyword, true);
        }
    }


    @Override
    public void onClick(View v) {
        // The search button uses the stored keyword field, not the current text of the field.
        switch (v.getId()) {
            case R.id.search_btn:
                search(keyword);
                break;

            case R.id.not_know_text:
                // Opens the ID explanation page in the web activity, titled with the id_explain
                // string.
                getActivity().startActivity(DetailWebViewActivity.createShareIntent(getActivity(), TIP_URL, getString(R.string.id_explain), true));
                break;

            case R.id.clear_text:
                clearHistory();
                break;
        }
    }

    /**
     * 设置列表
     */
    private void setupListView() {
        // Rows are separated by a one-pixel line in the comment divider color.
        searchedList.setDivider(new ColorDrawable(getResources().getColor(R.color.comment_divider)));
        searchedList.setDividerHeight(1);
        // The adapter is created only once, so a repeated init reuses it along with its rows.
        if (playerAdapter == null) {
            playerAdapter = new SearchPlayerAdapter(context);
        }
        searchedList.setAdapter(playerAdapter);

        searchedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row holds a UserInfo parsed from history, so a tap opens that player
                // without a new search.
                openCombatPage((UserInfoResponse.UserInfo) parent.getAdapter().getItem(position));
            }
        });

        // Runs after setAdapter because loadHistory writes straight into playerAdapter.
        setupSwipeMenu();
        loadHistory();
    }

    /**
     * 设置划动菜单
     */
    private void setupSwipeMenu() {
        // Every row gets exactly one menu item, a red delete button 85dp wide, so menu index 0
        // always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(context);
                openItem.setBackground(new ColorDrawable(Color.parseColor("#C21D01")));
                openItem.setTitle(getString(R.string.delete));
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(18);
                openItem.setWidth(DensityUtil.dip2px(context, 85));
                menu.addMenuItem(openItem);
            }
        };

        searchedList.setMenuCreator(creator);
        searchedList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                    int index) {
                switch (index) {
                    case 0:
                        // Rows are keyed by the searched text, and the list shows them in
                        // historyList's order.
                        deleteHistory(historyList.get(position).keyword);
                        break;
                }

                return false;
            }
        });
    }

    private void loadHistory() {
        // If findByType throws, the previous list stays, or an empty one on the first call, so the
        // rebuild below still has data to work from.
        if (historyList == null)
            historyList = new ArrayList<>();

        try {
            historyList = historyStore.findByType("3");

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The adapter is cleared, so a deleted last row goes too, and refilled when rows exist.
        playerAdapter.clearData();
        if (historyList != null && historyList.size() > 0) {
            List<UserInfoResponse.UserInfo> userInfos = new ArrayList<>();
            for (SearchHistoryBean bean : historyList) {
                // Each row's info column holds the JSON that saveHistory wrote from
                // selectedPlayer, parsed back into a UserInfo.
                UserInfoResponse.UserInfo info = JsonHelper.getResult(bean.info,
                        new TypeToken<UserInfoResponse.UserInfo>() {});
                userInfos.add(info);
            }

            // Items are appended in historyList order, so adapter position i is historyList row i,
            // which is what the swipe delete relies on.
            playerAdapter.appendItems(userInfos);
            playerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty key is ignored. The row stores the keyword, the history type, the current time and
     * selectedPlayer as JSON, so selectedPlayer must already hold the found player.
     */
    private void saveHistory(String key) {
        if (!StringUtils.isEmpty(key)) {
            // init normally creates the store; this only covers a call made before init.
            if (historyStore == null) {
                historyStore = new SearchHistoryStore(context);
            }

            try {
                historyStore.save(new SearchHistoryBean(key, "3", System.currentTimeMillis(), JsonHelper.objectToJson(selectedPlayer)));
            } catch (SQLException e) {
                e.printStackTrace();
            }

            loadHistory();
        }
    }

    /**
     * Removes every row with this type and keyword, then reloads. Because loadHistory clears the
     * adapter first, deleting the last row leaves an empty list.
     */
    private void deleteHistory(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            if (historyStore == null) {
                historyStore = new SearchHistoryStore(context);
            }

            try {
                historyStore.deleteByTypeAndKeyword("3", keyword);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            loadHistory();
        }
    }

    /**
     * Deletes all rows of this type and hides the history area instead of reloading the list. If
     * the delete throws, the area stays visible.
     */
    private void clearHistory() {
        try {
            if (historyStore == null)
                historyStore = new SearchHistoryStore(context);

            historyStore.deleteByType("3");
            setHistoryVisible(false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void setHistoryVisible(boolean visible) {
        historyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs fetchUser on a RequestTask. isShowLoading controls only whether the loading view
     * appears at the start.
     */
    private void requestSearch(final String keyword, final boolean isShowLoading) {
        new RequestTask<UserInfoResponse>(context, new RequestTask.RequestCallback<UserInfoResponse>() {

            @Override
            public boolean onStartCallBack() {
                if (isShowLoading)
                    getLoadingHelper().showLoadingView();

                return false;
            }

            @Override
            public Result<UserInfoResponse> onRequest() {
                return new CombatDownloader(context).fetchUser(keyword);
            }

            @Override
            public void onFinishCallBack() {
            }

            @Override
            public void onSuccess(Result<UserInfoResponse> result) {
                // A null result, a null body or a null player list counts as not found. So does an
                // empty list. If the server returns three players, only the one at index 0 is
                // used.
                if (result == null || result.getResult() == null
                        || result.getResult().getUserInfos() == null) {
                    // 没有找到,跳转到错误页面
                    openNotFoundPage();
                } else {
                    if (result.getResult().getUserInfos().size() > 0) {
                        // 找到记录,保存记录,打开个人战绩页面
                        selectedPlayer = result.getResult().getUserInfos().get(0);
                        saveHistory(keyword);
                        openCombatPage(selectedPlayer);
                    } else {
                        openNotFoundPage();
                    }
                }
            }

            @Override
            public void onFail(Result<UserInfoResponse> result) {
                // openNotFoundPage already restores the content view, so the following call
                // repeats that step.
                openNotFoundPage();
                getLoadingHelper().showContentView();
            }
        }).execute();
    }

    private void openCombatPage(UserInfoResponse.UserInfo userInfo) {
        String steamid = userInfo.getSteamid();
        // Prefers the steamid and falls back to the account id.
        String id = StringUtils.isEmpty(steamid) ? userInfo.getAccountId() : steamid;
        // CombatActivity receives this single id, whichever of the two fields it came from. For
        // example, an empty steamid passes getAccountId() instead.
        getActivity().startActivity(CombatActivity.newIntent(context, id));
        // Restores the content view, which also covers list taps where no loading view was shown.
        getLoadingHelper().showContentView();
    }

    private void openNotFoundPage() {
        getActivity().startActivity(
                DetailWebViewActivity.createShareIntent(getActivity(), NOT_FOUND_URL,
                        getString(R.string.query_failed), true));
        getLoadingHelper().showContentView();
    }


}
