/*
 * Shows a searchable, sectioned list of info items with a search header and a dismissable footer.
 * init injects views, adds the header and footer, then loads the default category chosen from the
 * title argument. Each change of search text, filters, selected value or category stores the new
 * value and calls loadData with the full current state. loadData runs a RequestTask that picks one
 * of three InfoBeanHelper queries, and showResults refills the adapter, sets fast scrolling by
 * category and attaches the adapter again. Footer visibility is set only after each reload has
 * been started.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.UmengTracker;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;
import java.util.List;

// 资料库详细内容的Fragment

public class InfoDetailFragment extends BaseFragment {
    /**
     * Filled by ViewInjector in init; the public setters use listView and footerView, so they must
     * only be called after init.
     */
    @ViewId(value = R.id.pinned_listView)
    private IndexScrollerListView listView;
    private InfoSimpleListAdapter adapter;
    private InfoBeanHelper infoBeanHelper;
    private String tag = InfoDetailFragment.class.getSimpleName();
    private String searchText = "";
    private String category = "";
    private List<String> filters;
    private String selectedValue = "";
    /**
     * Created once in setupHeaderAndFooter, with this fragment passed to its constructor.
     */
    SearchHeadView searchHeadView;
    private RelativeLayout footerView;
    /**
     * Set at the end of init so that setUserVisibleHint ignores visibility changes that arrive
     * before the views exist.
     */
    private boolean initialized;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(tag, "setUserVisibleHint" + isVisibleToUser);
        // Visibility hints can arrive before init, so page start and end are recorded only once
        // the fragment is built.
        if (initialized) {
            if (isVisibleToUser) {
                UmengTracker.onPageStart(tag);
            } else {
                UmengTracker.onPageEnd(tag);
            }
        }
    }


    @Override
    public void onFailRequest() {

    }

    @Override
    public void onUmengResume() {

    }

    @Override
    public void onUmengPause() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pinned_listview;
    }


    @Override
    protected void init() {
        // Views are injected first because setupHeaderAndFooter needs listView.
        ViewInjector.injectViews(this, getView());
        getTopView().setVisibility(View.GONE);
        setupHeaderAndFooter();
        // The helper must exist before loadInitial, because the background query uses it.
        infoBeanHelper = new InfoBeanHelper(getActivity());
        loadInitial();
        initialized = true;
    }




    // 加载初始值
    private void loadInitial() {
        // Title type 0 starts in char mode with the loading view shown; any other title starts in
        // attr mode.
        if (getTitleType() == 0) {
            setCategory(true, "char");
        } else {
            setCategory(true, "attr");
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getFilters() {
        // Built on demand, so getFilters never returns null, even after setFilters(null).
        if (filters == null) {
            filters = new ArrayList<String>();
        }
        return filters;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * Reloads without the loading view; used when the search text, filters or selected value
     * change.
     */
    private void reload() {
        loadData(false, getCategory(), getSearchText(), getFilters(),
                getSelectedValue());
    }

    private void reloadWithLoading(boolean loading) {
        loadData(loading, getCategory(), getSearchText(), getFilters(),
                getSelectedValue());
    }


    /**
     * 正对选择的一个具体的属性对英雄进行筛选
     *
     * @param selectedvaule
     *            属性值
     */
    public void onValueSelected(String selectedvaule) {
        this.selectedValue = selectedvaule;
        reload();
        // An empty selected value, for example after a selection is cleared, hides the footer.
        if (!StringUtils.isEmpty(selectedValue))
            footerView.setVisibility(View.VISIBLE);
        else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据拼音或名字搜索
     */
    public void setSearchText(String text) {
        this.searchText = text;
        reload();
        // New search text keeps the current filters and selected value in the query but hides the
        // footer.
        footerView.setVisibility(View.GONE);


    }


    /**
     * 对英雄进行属性筛选
     */
    public void setFilters(List<String> filters) {
        this.filters = filters;
        reload();
        footerView.setVisibility(View.GONE);

    }


    /**
     * 切换属性index列表和拼音index列表
     *
     * @param category
     *            char代表拼音index列表，attr代表属性index列表
     */

    public void setCategory(boolean loading, String category) {
        // The category also decides fast scrolling, which updateFastScroll applies once results
        // arrive.
        this.category = category;
        reloadWithLoading(loading);
        footerView.setVisibility(View.GONE);

    }

    /**
     * 根据条件进行加载数据
     *
     * @param category
     *            char代表拼音index列表，attr代表属性index列表
     * @param searchText
     *            搜索框内容
     * @param filters
     *            筛选内容
     * @param selectedValue
     *            选择内容
     */

    public void loadData(final boolean loading, final String category, final String searchText,
                         final List<String> filters, final String selectedValue) {

        // The parameters are final copies of the state at call time, so the background query uses
        // this call's values even if the fields change meanwhile.
        new RequestTask<List<SectionItem>>(getActivity(),
                new RequestTask.RequestCallback<List<SectionItem>>() {

                    @Override
                    public Result<List<SectionItem>> onRequest() {
                        Result<List<SectionItem>> result = new Result<List<SectionItem>>();
                        // Three queries are possible: attr with title type 1 searches by
                        // selectedValue only, attr with title type 0 filters by properties, and
                        // any other category filters by pinyin using the text, filters and value.
                        if (category.equals("attr")) {
                            if (getTitleType() == 1)
                                // 非英雄分类，按已选内容搜索
                                result.setResult(infoBeanHelper.searchItemSections(selectedValue));
                            else {
                                // 按属性筛选英雄
                                result.setResult(infoBeanHelper.filterHeroSectionsByProp(searchText, filters, selectedValue));

                            }
                        } else {
                            // 拼音模式
                            result.setResult(infoBeanHelper
                                    .filterHeroSectionsByPinyin(searchText,
                                            filters, selectedValue));
                        }

                        return result;
                    }

                    @Override
                    public void onSuccess(Result<List<SectionItem>> result) {

                        // A failed request leaves the list as it was, because onFail does nothing.
                        showResults(result.getResult());


                    }

                    @Override
                    public void onFail(Result<List<SectionItem>> result) {
                    }

                    @Override
                    public boolean onStartCallBack() {
                        // The loading view appears only when loading is true, which is the case
                        // for setCategory calls that ask for it, such as the initial load.
                        if (loading)
                            getLoadingHelper().showLoadingView();
                        return false;
                    }

                    @Override
                    public void onFinishCallBack() {
                        if (loading)
                            getLoadingHelper().showContentView();
                    }

                }).execute();
    }

    private void setupHeaderAndFooter() {

        // The header is added before showResults first calls setAdapter, which older list views
        // require.
        if (searchHeadView == null)
            searchHeadView = new SearchHeadView(getActivity(), getTitleType(),
                    this);
        listView.addHeaderView(searchHeadView.getView());

        listView.setOnScrollListener(ImageLoader2.getScrollListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (footerView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so its root layout parameters are ignored and the list
            // supplies its own.
            footerView = (RelativeLayout) inflater.inflate(
                    R.layout.view_info_footer, null);
            // Tapping the footer hides the keyboard and then hides the footer itself.
            footerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    searchHeadView.hideKeyboard();
                    footerView.setVisibility(View.GONE);
                }
            });
            // Starts hidden; onValueSelected is the only place that shows it.
            footerView.setVisibility(View.GONE);
        }
        listView.addFooterView(footerView);

    }

    private void showResults(List<SectionItem> results) {
        if (adapter == null) {
            // The adapter is created when the first results arrive and is reused for later loads.
            adapter = new InfoSimpleListAdapter(getActivity());
        }
        if (results != null && results.size() > 0) {
            // Fast-scroll setup runs before setItems, so the adapter has its search key before it
            // gets the items.
            updateFastScroll(results);

            adapter.setItems(results);
        } else {
            // Null or empty results clear the list and show a no-result toast.
            adapter.clearData();
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.search_no_result), false);
        }

        // The adapter is set after every load, which also passes it to the index bar while the bar
        // is shown.
        listView.setAdapter(adapter);

        // When a value is selected, focus moves back to the search field in the header.
        if (!StringUtils.isEmpty(getSelectedValue()) && searchHeadView != null) {
            View view = searchHeadView.getView();
            view.findViewById(R.id.search_textView).requestFocus();
        }


    }

    public void updateFastScroll(List<SectionItem> results) {
        // attr mode turns the index bar off; any other mode turns it on and builds a key from the
        // section titles.
        if (category.equals("attr")) {
            listView.setFastScrollEnabled(false);
        } else {
            listView.setFastScrollEnabled(true);
            String key = "";
            // The key joins, in order, every title that isStrEmpty does not reject; for example,
            // titles A, empty and C give AC.
            for (int i = 0; i < results.size(); i++) {
                if (!isStrEmpty(results.get(i).title)) {
                    key += results.get(i).title;
                }
            }
            adapter.setSearchKey(key);

        }
    }


    // 根据资料库传入的参数进行分类搜索
    public int getTitleType() {
        // Requires arguments holding a title string. The fixed title literal maps to type 0, and
        // every other title maps to type 1.
        String title = getArguments().getString("title");
        if (title.equals("英雄")) {
            return 0;
        } else
            return 1;

    }



}
