/*
 * Lets the user pick a city and hands it back to the calling activity. init builds a header
 * holding the located city and the saved history, starts a location lookup through LocateManager,
 * and runs CityDataLoadTask. That task reads type 2 cities from CityDataTableStore, falling back
 * to the citydatalist.json asset, and passes them to showCities to be sorted, grouped by first
 * pinyin letter and shown. A pick from the list, the current-city text or the history grid saves
 * last_city and history_city_list in AppPrefs, sets result code 101 with the city under the extra
 * title, and finishes the activity.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.os.PriorityAsyncTask;
import com.syvetro.ui.ToastManager;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.bean.CitydataBean;
import com.tortatix.dota2app.JewBox.netbar.map.LocateManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.AssetReader;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.TaskUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.db.store.CityDataTableStore;
import com.tortatix.dota2app.info.IndexScrollerListView;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityListFragment extends BaseFragment {


    private final String TAG = CityListFragment.class.getSimpleName();

    @ViewId(value = R.id.pinned_listView)
    private IndexScrollerListView listView;
    /**
     * Made in init and later read by CityDataLoadTask in doInBackground, so the task must start
     * after init has set it.
     */
    private CityDataTableStore cityStore;
    //头部控件
    private HeaderView headerView;

    /**
     * Starts as the title argument in initTitle and is replaced only when location yields a city.
     * Tapping the current-city text selects whatever it holds at that moment, even while the
     * header still shows the locating message.
     */
    private String currentCity;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pinned_listview;
    }

    @Override
    protected void init() {
        // Views must be injected first, because initListView uses listView and the header calls
        // below need the headerView that initListView creates.
        ViewInjector.injectViews(this, getView());
        cityStore = new CityDataTableStore(getActivity());
        initTitle();
        initListView();

        context = getActivity();
        // Overwrites the argument title that initListView put in the header; the locating message
        // stays until onLocated or onLocateFailed runs.
        headerView.setCurrentCity(getString(R.string.net_bar_locate_ing));
        headerView.setLocateTipsVisible(false);
        // context is set just above and is what locateCity hands to LocateManager, so these two
        // lines cannot swap.
        locateCity();

        loadCityData();
    }

    private BDLocation location;
    private LocateManager locateManager;

    /**
     * Runs from init and again from a tap on the locate tips. Each call builds a new LocateManager
     * into the field, and that field is the one onDestroy stops.
     */
    public void locateCity() {

        locateManager = new LocateManager(context);
        locateManager.setLocationCallback(new LocateManager.LocationCallback() {
            @Override
            public void onLocated(BDLocation bdLocation) {
                Log.e(TAG, "onLocated: " + bdLocation.getCity());
                location = bdLocation;
                // A fix with no city counts as a failure, so the retry tips are shown and
                // currentCity keeps its earlier value.
                if (location.getCity() == null) {
                    onLocateFailed();
                    return;
                }
                // Removes every 市 from the name, so 北京市 becomes 北京. The local name shadows the
                // field, which is why the next line qualifies it.
                String currentCity = location.getCity().replace("市", "");
                CityListFragment.this.currentCity = currentCity;
                headerView.setCurrentCity(currentCity);
                headerView.setLocateTipsVisible(false);
            }

            @Override
            public void onLocateFailed() {
                Log.e(TAG, "onLocateFailed");
                headerView.setLocateTipsVisible(true);

            }
        });

        locateManager.start();

    }

    //保留用户选择的最后一个城市
    private void saveLastCity(String city) {
        // Written under last_city on every pick, whether it comes from the list, the current city
        // or the history grid.
        AppPrefs.getInstance().putString("last_city", city);
    }

    private void initTitle() {
        currentCity = getArguments().getString("title");
        getTopView().setTitleText("切换当前城市-" + currentCity);
    }

    private void loadCityData(){

        TaskUtils.executeTask(new CityDataLoadTask(), new Void[0]);
    }



    private void initListView() {
        headerView = new HeaderView(getActivity());
        listView.addHeaderView(headerView.getView());
        listView.setOnScrollListener(ImageLoader2.getScrollListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置字母索引滑动背景颜色
        listView.setSectionColor(Color.RED);
        //启用 右滑快速滑动效果
        listView.setFastScrollEnabled(true);
        headerView.setCurrentCity(getArguments().getString("title"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because of the header view, the ListView's adapter here wraps CityListAdapter.
                // Position 0 is the header and yields a null item, which the null check skips.
                CitydataBeanWrapper item = (CitydataBeanWrapper) parent.getAdapter().getItem(position);
                // A tap selects a city only when the bean's id is nonzero; any row with id 0 does
                // nothing.
                if (item != null && item.citydataBean.getId() != 0) {
                    selectCity(item.citydataBean.getName());
                }
            }
        });


    }


    /**
     * Moves cityname to the front of history_city_list and keeps nine entries at most. With nine
     * stored and a new city, the remove does nothing, the last entry is dropped and the new city
     * goes first, still nine. With an existing city, its removal leaves eight and it is reinserted
     * first.
     */
    public void selectCity(String cityname) {
        saveLastCity(cityname);
        String history_city_list = AppPrefs.getInstance().getString("history_city_list");
        //最新
        List<String> result = JsonHelper.getResult(history_city_list, new TypeToken<List<String>>() {
        });
        // A null or empty parse result starts a new one-element history.
        if (result != null && result.size() > 0) {
            result.remove(cityname);
            if (result!=null&&result.size()==9)result.remove(result.size()-1);
            result.add(0, cityname);
            // Saved in List.toString form, such as [北京, 上海], and that text is what later reads
            // pass to JsonHelper.getResult.
            AppPrefs.getInstance().putString("history_city_list", result.toString());
        } else {
            List<String> data = new ArrayList<String>();
            data.add(cityname);
            AppPrefs.getInstance().putString("history_city_list", data.toString());
        }
        finishWithResult(cityname);
    }

    /**
     * HeaderView.finishWithCity returns the same code 101 and key title, so both paths look alike
     * to the caller.
     */
    private void finishWithResult(String selectedCity){
        Intent intent = new Intent();
        intent.putExtra("title", selectedCity);
        getActivity().setResult(101, intent);
        getActivity().finish();
    }


    @Override
    public void onFailRequest() {

    }


    private CityListAdapter adapter;

    /**
     * The adapter is made once and reused. It must exist before buildWrappers runs, because
     * buildWrappers stores the section letters on it.
     */
    private void showCities(List<CitydataBean> cityListDatas) {
        if (adapter == null) {
            adapter = new CityListAdapter(getActivity());
        }
        adapter.setItems(buildWrappers(cityListDatas));
        listView.setAdapter(adapter);
    }


    /**
     * 构造用于展示数据的包装集合，此处构造后台的数据模型类到多类型适配器的类型的转换。
     */
    private List<CitydataBeanWrapper> buildWrappers(List<CitydataBean> cityListDatas) {

        //筛选前排序（构造listview item时，采用以城市名称拼音首字母排列）
        Collections.sort(cityListDatas, new Comparator<CitydataBean>() {
            @Override
            public int compare(CitydataBean lhs, CitydataBean rhs) {
                // Plain case-sensitive String order on pinyin. Every city needs a non-null pinyin
                // here, and a non-empty one for charAt(0) below, or an exception stops the list.
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        List<CitydataBeanWrapper> wrappers = new ArrayList<CitydataBeanWrapper>();
        //所有城市拼音首字符（去重复）排列的字符串（如此：ABCDLTF）
        String sectionLetters = "";
        // Two characters long, so it never equals a one-letter string and the first city always
        // opens a group.
        String oldCharter = "-1";
        for (CitydataBean dataBean :
                cityListDatas) {
            // Grouping works because the list is already sorted: pinyins anshan, baoding, beijing
            // give rows a, anshan, b, baoding, beijing and section letters ab.
            if (!oldCharter.equals(""+dataBean.getPinyin().charAt(0))){
                //新的首字母，增加
                oldCharter  =""+dataBean.getPinyin().charAt(0);
                wrappers.add(CitydataBeanWrapper.getGroupInstance(oldCharter));
                // Each first letter enters sectionLetters once, in list order, which is the order
                // the adapter's getSections and getPositionForSection use.
                sectionLetters+=oldCharter;

            }
            wrappers.add(CitydataBeanWrapper.getItemInstance(dataBean));

        }

        //保存索引数据
        adapter.setSectionLetters(sectionLetters);
        return wrappers;
    }



    static class CityNameViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.city_name)
        public TextView cityName;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locateManager!=null)locateManager.stop();
    }

    /**
     * An inner class, so its clicks and picks call the fragment's selectCity, saveLastCity,
     * currentCity and resources directly.
     */
    private class HeaderView implements View.OnClickListener {
        private Context context;
        //头部的View
        private View view;

        private GridView historyGrid;
        private TextView currentCityText, locateTipsText;
        private LinearLayout historyLayout;
        private HistoryAdapter historyAdapter;

        public HeaderView(Context context) {
            this.context = context;
            initViews();
        }


        public void initViews() {

            view = View.inflate(context, R.layout.city_list_headview, null);
            currentCityText = (TextView) view.findViewById(R.id.tv_current_city);
            locateTipsText = (TextView) view.findViewById(R.id.tv_location_tips);
            historyLayout = (LinearLayout) view.findViewById(R.id.layout_history_city);
            //gridview的布局
            historyGrid = (GridView) view.findViewById(R.id.grid_view);
            // History is read once here, when the header is built, and the grid is not refreshed
            // afterwards.
            setupHistory();
            styleLocateTips();

        }

         /**
          * Colours and sizes the failure text at fixed character offsets 0–6, 8–17 and 17 or 18 to
          * the end. The string resource must be at least 18 characters long or setSpan throws, and
          * characters 6 and 7 get no span.
          */
         private void styleLocateTips(){
             SpannableString spannableString = new SpannableString(getString(R.string.net_bar_locate_failed));
             spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ff808080)),
                     0
                     , 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bar_back)),
                     8
                     , 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ff808080)),
                     18
                     , spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

             spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             spannableString.setSpan(new AbsoluteSizeSpan(16, true), 8, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             spannableString.setSpan(new AbsoluteSizeSpan(14, true), 17, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             locateTipsText.setText(spannableString);

             locateTipsText.setOnClickListener(this);
             currentCityText.setOnClickListener(this);
         }

        /**
         * 初始化用户选择历史
         */
        private void setupHistory() {

            historyAdapter = new HistoryAdapter(context);


            String history_city_list = AppPrefs.getInstance().getString("history_city_list");
            //最新
            List<String> result = JsonHelper.getResult(history_city_list, new TypeToken<List<String>>() {
            });
            if (result!=null&&result.size()>0){
                historyAdapter.setItems(result);
                setHistoryVisible(true);
            }else {
                setHistoryVisible(false);
            }
            historyGrid.setAdapter(historyAdapter);

            historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectCity = (String) parent.getAdapter().getItem(position);
                    selectHistoryCity(selectCity, position);
                }
            });
        }

        /**
         * Moves the tapped entry to the front without changing the list size, so [A, B, C] with C
         * at position 2 becomes [C, A, B]. It relies on the stored list still matching the grid,
         * since both come from history_city_list.
         */
        public void selectHistoryCity(String cityname, int position) {
            saveLastCity(cityname);
            String history_city_list = AppPrefs.getInstance().getString("history_city_list");
            List<String> result = JsonHelper.getResult(history_city_list, new TypeToken<List<String>>() {
            });
            result.remove(position);
            result.add(0, cityname);
            //重新排序,并保存
            AppPrefs.getInstance().putString("history_city_list", result.toString());
            finishWithCity(cityname);
        }

        private void finishWithCity(String cityname){
            Intent intent = new Intent();
            intent.putExtra("title", cityname);
            Activity activity = (Activity) context;
            activity.setResult(101, intent);
            activity.finish();
        }
        public void setCurrentCity(String cityName) {

            currentCityText.setText("" + cityName);
        }

        public void setHistoryVisible(boolean isVisible) {
            historyLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);


        }

        public void setLocateTipsVisible(boolean isShow) {
            locateTipsText.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
        public View getView() {
            return view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_current_city:
                    selectCity(currentCity);
                    break;
                case R.id.tv_location_tips:
                    // Shows the locating message and starts a new lookup; the tips stay visible
                    // until onLocated hides them.
                    ToastManager.getInstance(context).showToast(getString(R.string.net_bar_locate_ing),false);
                    locateCity();
                    break;
            }
        }

        private class HistoryAdapter extends BaseListAdapter<String> {

            public HistoryAdapter(Context context) {
                super(context);
            }

            @Override
            protected void bindView(int position, String itemData, ViewHolder viewHolder) {
                ((CityNameViewHolder)viewHolder ).cityName.setText(""+itemData);
            }

            @Override
            protected void registerItemTypes(List<ItemType> items) {
                items.add(new ItemType(R.layout.citylist_headgridview_item, CityListFragment.CityNameViewHolder.class));
            }
        }
    }





    /**
     * Brackets the load with the loading and content views of getLoadingHelper, and hands the
     * cities to showCities when done.
     */
    private class CityDataLoadTask extends PriorityAsyncTask<Void, Void, List<CitydataBean>> {

        @Override
        protected void onPreExecute(Void... params) {
            getLoadingHelper().showLoadingView();
            super.onPreExecute(params);
        }

        @Override
        protected List<CitydataBean> doInBackground(Void...params){
            // Type 2 rows are read first; the asset is used only when the store returns null or
            // nothing.
            List<CitydataBean> cityListDatas= queryCities(2);
            if (cityListDatas==null||cityListDatas.size() ==0){
                String citytJsonStr = AssetReader.readAsset(getActivity(),"citydatalist.json");
                cityListDatas=JsonHelper.getResult(citytJsonStr,new TypeToken<List<CitydataBean>>(){});
                // The parsed asset is passed to saveAll, so a later load can find the cities in
                // the store.
                cityStore.saveAll(cityListDatas);
            }
            return cityListDatas;
        }

        private List<CitydataBean> queryCities(int type){
            return cityStore.findByType(type);
        }

        @Override
        protected void onPostExecute(List<CitydataBean> result) {
            super.onPostExecute(result);
            getLoadingHelper().showContentView();
            showCities(result);
        }
    }
}
