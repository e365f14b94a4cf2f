/*
 * Shows a paged, pull-up-to-load list of discounted net bars for one city, filtered by district
 * and sorted by distance or by size. The saved preferences "last_city", "last_latitude" and
 * "last_longitude" are the shared state: location callbacks and the city picker result feed them,
 * while requestData and the header label read them back, so each reload uses whatever was saved
 * last. init locates first only when no city is saved; otherwise it loads straight away, and
 * onFirstPage then starts a quiet locate that can only offer to switch cities. HeaderView owns the
 * city label, district picker and sort toggles, and its CityPopup grid is filled by LoadCitiesTask
 * from CitydataStore.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.os.PriorityAsyncTask;
import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.bean.CitydataBean;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.JewBox.bean.NetBarListResponse;
import com.tortatix.dota2app.JewBox.db.CitydataStore;
import com.tortatix.dota2app.JewBox.netbar.map.LocateManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.video.live.SearchRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠网吧
 */
public class NetBarListFragment extends SimpleListFragment {

    /**
     * 当前所在城市
     */
    private String currentCity;
    /**
     * Holds the most recently created locator; each locate call replaces it, and onDestroy stops
     * the one held here.
     */
    private LocateManager locateManager;
    /**
     * Latest fix from onLocated; saveLocation copies its city and coordinates into preferences, so
     * it must be set before saving.
     */
    private BDLocation lastLocation;
    /**
     * Sent as the district filter; it is empty until a district is picked, and becomes "全区" after
     * resetArea or when that grid entry is chosen.
     */
    private String selectedArea = ""; // 选中的区县
    private HeaderView headerView;
    private CityPopup cityPopup;
    private Context context;

    /**
     * Rows of this list are NetBarDetailBean items, so the cast holds for clicks on list rows.
     */
    @Override
    protected void onItemClick2(Object item, int position, View v) {
        onNetBarClick((NetBarDetailBean) item, position, v);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return newNetBarAdapter();
    }

    @Override
    protected void init() {
        super.init();
        context = getActivity();
        setupTopBar();
        if (StringUtils.isEmpty(AppPrefs.getInstance().getString("last_city"))) {
            // 没有存过所在城市，才定位
            locate(true);
        } else {
            // With a saved city, requestData already has a city to send, so the first page loads
            // without waiting for a location fix.
            loadData(true);
        }
    }

    public void setupTopBar() {
        getTopView().setTitleText("特权网吧")
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.getInstance(getActivity()).resetSharing();
                        ShareHelper.getInstance(context).shareContent(
                                "http://app.example",
                                "http://www.example/resources/jpg/150429/10251430301810230.jpg",
                                "快去下载刀塔助手APP吧，跟我一起享受特权！",
                                "特权网吧畅玩《DOTA2》享受特权",
                                "快去下载刀塔助手APP吧，跟我一起享受特权！","快去下载刀塔助手APP吧，跟我一起享受特权！");
                    }
                })
                .setmRigthSecImgVisibility(View.VISIBLE)
                .setSecImage(R.drawable.btn_desc)
                .setSecImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(DetailWebViewActivity.createShareIntent(
                                getActivity(), "http://www.example/app1/events/netbar/info.html",
                                getString(R.string.net_bar_help_title),true));
                    }
                });
    }

    /**
     * 从缓存中找出上次选择城市，如果是空，则用北京
     *
     * @return 从缓存中找出上次选择城市
     */
    private String getLastCity() {
        // An empty saved value falls back to "北京", so callers get that name until a city has been
        // saved.
        String city = AppPrefs.getInstance().getString("last_city");
        if (isStrEmpty(city)) {
            city = "北京";  // 北京不加市
        }
        return city;
    }

    /**
     * 定位当前位置
     */
    public void locate(final boolean reloadData) {
        // A new LocateManager is built on every call. reloadData selects between two paths: the
        // start-up path, which saves the fix and reloads, and the background check from
        // onFirstPage, which can only raise the switch dialog.
        locateManager = new LocateManager(context);
        locateManager.setLocationCallback(new LocateManager.LocationCallback() {
            @Override
            public void onLocated(BDLocation bdLocation) {
                Log.e(tag, "onLocated: " + bdLocation.getCity());
                lastLocation = bdLocation;
                // Every "市" is stripped so the name matches the saved form, e.g. "上海市" becomes
                // "上海"; a fix without a city leaves currentCity null.
                currentCity = lastLocation.getCity() == null ? null : lastLocation.getCity().replace("市", "");
                // The switch dialog appears only when a city was located, one is already saved,
                // and the two differ; on a first run nothing is saved yet, so no dialog appears.
                if (!StringUtils.isEmpty(currentCity)
                        && !StringUtils.isEmpty(AppPrefs.getInstance().getString("last_city"))
                        && !AppPrefs.getInstance().getString("last_city").equals(currentCity)) {
                    showLocatedCityDialog(currentCity);
                }
                if (reloadData) {
                    // Saving comes first because resetCityHeader and requestData both read the
                    // city and coordinates back from preferences.
                    saveLocation();
                    resetCityHeader();
                    loadData(true);
                }
            }

            @Override
            public void onLocateFailed() {
                Log.e(tag, "onLocateFailed");
                if (reloadData) {
                    // Nothing is saved on failure, so the header and the query use the stored city
                    // or the "北京" fallback.
                    resetCityHeader();
                    loadData(true);
                }

            }
        });
        locateManager.start();
    }

    private void showLocatedCityDialog(final String city) {
        // Fills the located city into the format string from resources.
        String message = String.format(getString(R.string.has_located_city), currentCity);
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.change_city), new DialogInterface.OnClickListener() {
                    // Accepting stores lastLocation, the fix that raised this dialog, and reloads
                    // with it; cancelling keeps the saved city, and setCancelable(false) forces a
                    // choice between the two buttons.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        headerView.setCurrentCity(city.replace("市", ""));
                        saveLocation();
                        reload(true);
                    }
                })
                .setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false).show();
    }

    private void saveLocation() {
        // Coordinates are stored as decimal strings, e.g. 30.5 becomes "30.5", and go into the
        // query unchanged. They are saved even when the fix carries no city, in which case the old
        // city stays.
        if (lastLocation != null) {
            if (!StringUtils.isEmpty(lastLocation.getCity())) {
                AppPrefs.getInstance().putString("last_city", lastLocation.getCity().replace("市", ""));
            }
            AppPrefs.getInstance().putString("last_latitude", "" + lastLocation.getLatitude());
            AppPrefs.getInstance().putString("last_longitude", "" + lastLocation.getLongitude());
        }
    }

    @Override
    protected void bindView(PullToRefreshListView refreshLayout) {
        // Only pulling from the end is enabled, so the pull gesture serves paging rather than
        // refreshing from the top.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        headerView = new HeaderView(getActivity());
        getHeaderFrame().addView(headerView.getHeadView());
        // Marks distance sorting without reloading, so the first request already sends "distance".
        headerView.selectDistance();
    }

    /**
     * 打开网吧详情
     *
     * @param clickedItem 视图项对应的数据
     * @param position    点击位置
     * @param view        视图项
     */
    protected void onNetBarClick(NetBarDetailBean clickedItem, int position, View view) {
        // Null items are ignored; the detail screen receives the id and both coordinates.
        if (clickedItem != null) {
            startActivity(NetBarDetailActivity.createIntent(
                    getActivity(), clickedItem.getId(),
                    clickedItem.getLongitude(), clickedItem.getLatitude()));
        }
    }

    @Override
    protected Result<NetBarListResponse> requestData() {
        // Until bindView has built the header, an empty sort order is sent.
        String orderBy = headerView != null ? headerView.getSortOrder() : "";
        // The city comes from preferences rather than currentCity, so a located city affects the
        // query only after saveLocation has stored it.
        return new JewBoxDownloader.CafeQueryBuilder(getActivity())
                .setCity(getLastCity())
                .setOrderBy(orderBy)
                .setDistrict(selectedArea)
                .setPage(getPage())
                .setLatitude(AppPrefs.getInstance().getString("last_latitude"))
                .setLongitude(AppPrefs.getInstance().getString("last_longitude"))
                .query();
    }

    @Override
    protected void onFirstPage(Result result) {
        NetBarListResponse response = (NetBarListResponse) result.getResult();
        // A null data list leaves the current rows untouched; an empty one clears them and shows
        // the retry view with the no-result message.
        if (response.getData() != null) {
            clearData();
            if (response.getData().size() == 0) {
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_net_bar_null));
            } else {
                getLoadingHelper().showContentView();
                setItems(response.getData());
                // Records the page count the response reports, for the pages that follow.
                setMaxPages(response.getTotalPages());
            }
        }
        // After the first page, a missing located city starts a locate with reloadData false,
        // which can only raise the switch dialog.
        if (StringUtils.isEmpty(currentCity)) {
            locate(false);
        }
    }

    @Override
    protected void onNextPage(Result result) {
        NetBarListResponse response = (NetBarListResponse) result.getResult();
        if (response.getData() != null) {
            // Later pages are appended; a null list adds nothing.
            appendItems(response.getData());
        }
    }

    @Override
    protected void handleFailure(Result result) {
    }

    protected NetBarListAdapter newNetBarAdapter() {
        return new NetBarListAdapter(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locateManager != null) {
            locateManager.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code HeaderView uses when the city label is tapped; only result code
        // 101 is acted on.
        if (requestCode == 100 && resultCode == 101) {
            // 选择城市后，把区全部变为全区
            resetCityHeader();
            if (headerView != null) {
                headerView.resetArea();
            }
            // reload runs after both header resets, so requestData picks up the newly saved city
            // together with the "全区" district.
            reload(true);
        }
    }

    private void resetCityHeader() {
        // Expects bindView to have created headerView; shows the saved city or the fallback.
        headerView.setCurrentCity(getLastCity());
    }

    /**
     * CityPopup reports the name of the tapped grid item through this; the fragment stores that
     * name as the district.
     */
    public static interface CitySelectListener {
        void onCitySelected(String city);
    }

    /**
     * Bound by ViewId to the text view inside netbar_pop_item, the single row type that
     * GridViewAdapter registers.
     */
    static class CityItemHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.tv_select_item)
        public TextView cityNameView;
    }

    /**
     * Adapter for the district grid; each cell shows one CitydataBean's name.
     */
    static class GridViewAdapter extends BaseListAdapter<CitydataBean> {


        public GridViewAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindView(int position, CitydataBean item, ViewHolder holder) {
            CityItemHolder h = (CityItemHolder) holder;
            h.cityNameView.setText(item.getName());
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.netbar_pop_item, CityItemHolder.class));
        }
    }

    /**
     * Builds and owns the list header: the city label, the search entry, the district label and
     * the two sort toggles, all routed through one onClick. Its context field shadows the
     * fragment's context, and the sort state lives in the selected flags of the two toggle views.
     */
    private class HeaderView implements View.OnClickListener {
        public HeaderView(Context cxt) {
            // Set before initViews, which inflates the layout with it.
            this.context = cxt;
            initViews();
        }

        private View headView;
        private TextView currentCityView;
        private TextView areaView;
        private TextView distanceView;
        private TextView scaleView;
        private TextView searchView;
        private LinearLayout orderLayout;
        private Context context;

        public void initViews() {
            headView = View.inflate(context, R.layout.netbar_fragment_headview, null);
            searchView = (TextView) headView.findViewById(R.id.search_textView);
            currentCityView = (TextView) headView.findViewById(R.id.tv_current_city);
            areaView = (TextView) headView.findViewById(R.id.tv_order_area);
            distanceView = (TextView) headView.findViewById(R.id.tv_order_distance);
            scaleView = (TextView) headView.findViewById(R.id.tv_order_scale);
            orderLayout = (LinearLayout) headView.findViewById(R.id.layout_order);
            // The trailing "∨" marks the label as a drop-down; each label setter in this class
            // appends it.
            currentCityView.setText(getLastCity() + "∨");

            searchView.setOnClickListener(this);
            currentCityView.setOnClickListener(this);
            areaView.setOnClickListener(this);
            distanceView.setOnClickListener(this);
            scaleView.setOnClickListener(this);
        }

        public View getHeadView() {
            return headView;
        }

        /**
         * Returns the label text, including the "∨" suffix.
         */
        public String getSelectedArea() {
            return areaView.getText().toString();
        }

        public boolean isDistanceChecked() {
            return false;
        }

        public boolean isScaleChecked() {
            return false;
        }

        public void setCurrentCity(String city) {
            currentCityView.setText(city + "∨");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_current_city:
                    // Request code 100 ties this launch to onActivityResult, which does the
                    // reload.
                    startActivityForResult(CityListActivity.createIntent(
                            NetBarListFragment.this.getActivity(), getLastCity()),
                            100);
                    // reload on activity result
                    break;
                case R.id.tv_order_area:
                    // The popup is built once and reused; its listener writes the choice into
                    // selectedArea, updates the label, closes the popup and reloads.
                    if (cityPopup == null) {
                        cityPopup = new CityPopup(NetBarListFragment.this.getActivity(), new CitySelectListener() {

                            @Override
                            public void onCitySelected(String city) {
                                selectedArea = city;
                                areaView.setText(city + "∨");
                                cityPopup.dismiss();
                                reload(true);
                            }
                        });
                    }
                    // Each tap queries the districts of the currently saved city again. The popup
                    // opens at once and its grid is replaced when the task finishes, so it can
                    // show the previous list until then.
                    LoadCitiesTask task = new LoadCitiesTask(getLastCity());
                    task.execute();
                    cityPopup.showAsDropDown(orderLayout);
                    break;
                case R.id.tv_order_distance:
                    selectDistanceSort();
                    break;
                case R.id.tv_order_scale:
                    selectScale();
                    break;
                case R.id.search_textView:
                    startActivity(SearchRoomActivity.createIntent(
                            NetBarListFragment.this.getActivity(), "2"));
                    break;
            }
        }

        public void resetArea() {
            // Clears the fragment-level filter as well as the label.
            selectedArea = "全区";
            areaView.setText(selectedArea + "∨");
        }

        /**
         * Sets the same toggle state as selectDistanceSort but without a reload, for use while the
         * header is being set up.
         */
        public void selectDistance() {
            distanceView.setSelected(true);
            scaleView.setSelected(false);
        }

        public void selectDistanceSort() {
            distanceView.setSelected(true);
            scaleView.setSelected(false);
            reload(true);
        }

        public void selectScale() {
            distanceView.setSelected(false);
            scaleView.setSelected(true);
            reload(true);
        }

        public String getSortOrder() {
            // Maps the toggle state to the order parameter: distance selected gives "distance",
            // otherwise scale selected gives "count", and neither gives "".
            return distanceView.isSelected() ? "distance" : scaleView.isSelected() ? "count" : "";
        }

        /**
         * Loads the child names of one city from CitydataStore and turns them into grid items for
         * cityPopup.
         */
        private class LoadCitiesTask extends PriorityAsyncTask<Void, Void, List<String>> {
            /**
             * Captured at creation, so a city saved later does not change a task that is already
             * running.
             */
            private String cityFilter;

            public LoadCitiesTask(String cityFilter) {
                this.cityFilter = cityFilter;
            }

            @Override
            protected List<String> doInBackground(Void... voids) {
                return loadCities(voids);
            }

            @Override
            protected void onPostExecute(List<String> cities) {
                onCitiesLoaded(cities);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                reportProgress(values);
            }

            protected void reportProgress(Void... values) {
                super.onProgressUpdate(values);
            }

            /**
             * A fresh CitydataStore is opened for each load.
             */
            protected List<String> loadCities(Void... params) {
                CitydataStore store = new CitydataStore(NetBarListFragment.this.getActivity());
                return store.getChildNames(cityFilter);
            }

            protected void onCitiesLoaded(List<String> cities) {
                super.onPostExecute(cities);
                // "全区" is always the first cell, followed by the names in store order, e.g.
                // ["A","B"] becomes ["全区","A","B"].
                List<CitydataBean> cityList = new ArrayList<CitydataBean>();
                cityList.add(new CitydataBean("全区"));
                for (String cityName : cities) {
                    cityList.add(new CitydataBean(cityName));
                }
                cityPopup.setCities(cityList);
            }
        }
    }

    /**
     * Drop-down PopupWindow holding a GridView of districts; a tap passes the item's name to the
     * listener given at construction.
     */
    private class CityPopup implements View.OnClickListener {
        private PopupWindow popupWindow;
        private View popupView;
        @ViewId(value = R.id.grid_view)
        private GridView gridView;
        private GridViewAdapter gridAdapter;
        private Context context;

        private CitySelectListener listener;

        public CityPopup(Context cxt, CitySelectListener listener) {
            context = cxt;
            this.listener = listener;
            initPopup();
        }

        private void initPopup() {
            popupView = View.inflate(context, R.layout.netbar_select_pop, null);
            // Fills gridView from the inflated layout; setupGrid depends on this having run first.
            ViewInjector.injectViews(this, popupView);
            // The last argument makes the window focusable. Together with outside touches and a
            // background drawable, this lets a tap outside the window close it.
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setContentView(popupView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            setupGrid();
            popupWindow.setAnimationStyle(R.style.AnimationCityPop);
        }

        public void showAsDropDown(View anchor) {
            if (popupWindow != null) {
                popupWindow.showAsDropDown(anchor);
            }
        }

        public void dismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        private void setupGrid() {
            if (gridAdapter == null) {
                gridAdapter = new GridViewAdapter(NetBarListFragment.this.getActivity());
            }
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the adapter by position, so it matches the list
                    // last set through setCities.
                    CitydataBean item = (CitydataBean) parent.getAdapter().getItem(position);
                    listener.onCitySelected(item.getName());
                }
            });
        }

        public void setCities(List<CitydataBean> cities) {
            // Replaces the grid contents with the given list.
            gridAdapter.setItems(cities);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
