/*
 * Shows the user's saved items as four tabbed CollectListFragment pages in a ViewPager, with a
 * top-bar toggle that puts the current page into edit mode and reveals clear and delete buttons. A
 * button press goes through a network check, a selection check and a confirmation dialog, then
 * reaches deleteCollectItems. That method either sends the chosen ids to the server as a comma
 * list, or marks local CollectBean rows deleted and uploads the whole table as JSON. Results
 * appear as toasts and EventBus events. init must run its steps in order, because setEditMode
 * needs the injected views and the pager adapter.
 */
package com.tortatix.dota2app.person.collect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import de.greenrobot.event.EventBus;
import com.viewpagerindicator.IconTabPageIndicator;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.IconTitleIndicatorAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.bean.CollectResult;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点击个人中心的 我的收藏 弹出的页面
 *
 */
public class CollectDetailFragment extends BaseFragment implements View.OnClickListener {

    @ViewId(R.id.icon_indicator)
    private IconTabPageIndicator indicator;

    @ViewId(R.id.viewpager)
    private ViewPager viewPager;
    // 底部编辑状态布局
    @ViewId(R.id.delete_layout)
    private LinearLayout deleteLayout;// 底部布局
    @ViewId(R.id.collect_clear_btn)
    private TextView clearButton; // 清空按钮
    @ViewId(R.id.collect_delete_btn)
    private TextView deleteButton;// 删除按钮

    /**
     * Built in initViewPager; getCurrentListFragment and setEditMode dereference it, so they can
     * only run after that.
     */
    private FragmentPagerAdapter pagerAdapter;

    public static final String TAG = CollectDetailFragment.class.getName();
    /**
     * Key used both for the activity's intent extra and for this fragment's arguments bundle; init
     * reads the value from the intent.
     */
    public static final String ARG_COLLECT_TYPE = "collect_type";

    private Context context;

    /**
     * Only forwarded to listener during initViewPager; the page actually shown is chosen from
     * collectType.
     */
    int initialPage; // defines the default viewPage number to be shown

    /**
     * Optional callback; initViewPager calls it only when it was assigned before then.
     */
    PageSelectListener listener;

    /**
     * Pages in tab order, index 0 to 3; onPageSelected walks this list to reset and reload every
     * page.
     */
    private List<BaseFragment> pageFragments = new ArrayList<BaseFragment>();

    public interface PageSelectListener {
        void onPositionSet(int position);
    }

    /**
     * Stores the type in a fresh arguments bundle, replacing any earlier arguments, and returns
     * this for chaining.
     */
    public CollectDetailFragment withCollectType(String collectType) {

        Bundle args = new Bundle();
        args.putString(ARG_COLLECT_TYPE, collectType);
        setArguments(args);
        return this;
    }

    protected Class<? extends BaseFragment> getItemFragmentClass() {
        return CollectListFragment.class;
    }

    /**
     * Overridable hook; getTabTitles calls it once to fill the cached title list, and
     * initViewPager reads entries 0 to 3 from it, so it must supply at least four.
     */
    protected void fillTabTitles(List<String> list) {
        list.addAll(new CollectTypes().getValues());
    }

    private List<String> tabTitles;

    /**
     * Read from the activity intent in init; it picks the starting tab by matching a tab title and
     * decides whether a successful delete also refreshes the person tab.
     */
    private String collectType; // 指定哪个收藏页

    private boolean isEditMode = false; // 是否为编辑模式

    // 网络请求加载对话框
    private LoadingDialog loadingDialog;

    /**
     * Local database access used by the non-record delete path to mark rows deleted and read back
     * the whole table.
     */
    private CollectTableStore collectStore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_viewpager;
    }

    @Override
    protected void init() {
        // Views are injected first because every later step touches the pager, the indicator or
        // the bottom layout.
        ViewInjector.injectIfInstance(this, getView(), CollectDetailFragment.class);
        context = getActivity();
        collectType = getActivity().getIntent().getStringExtra(ARG_COLLECT_TYPE);

        collectStore = new CollectTableStore(context);

        // The pager must exist before initButtons, since setEditMode reaches the current page
        // through pagerAdapter.
        initViewPager();
        initTopView();

        isEditMode = false;
        // Applies the off state to the top icon, the bottom layout and the current page, then
        // wires both bottom buttons to onClick.
        initButtons();
    }

    private void initButtons() {
        setEditMode(isEditMode);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 设置编辑模式
     *
     * @param isEditMode
     */
    private void setEditMode(boolean isEditMode) {

        // Only the page currently shown gets the new mode here; the other pages are reset in
        // onPageSelected.
        getTopView().setNextImage(isEditMode ? R.drawable.cancel : R.drawable.video_edit);
        deleteLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);// 底部编辑布局
        getCurrentListFragment().setEditMode(isEditMode);
    }

    private void initTopView() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener())
                .setTitleText(getString(R.string.my_collect)).setNextImageVisibility(View.VISIBLE).setNextImage(R.drawable.video_edit)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the mode: false to true shows the cancel icon and the
                        // bottom bar, true to false restores the edit icon and hides the bar.
                        isEditMode = !isEditMode;
                        setEditMode(isEditMode);
                    }
                });
    }

    private void initViewPager() {

        getLoadingHelper().showContentView();
        // Each page is created from its tab title; deleteCollectItems later tells pages apart by
        // the "title" string in their arguments.
        pageFragments.add(getInstance(CollectListFragment.class, getTabTitles().get(0)));
        pageFragments.add(getInstance(CollectListFragment.class, getTabTitles().get(1)));
        pageFragments.add(getInstance(CollectListFragment.class, getTabTitles().get(2)));
        pageFragments.add(getInstance(CollectListFragment.class, getTabTitles().get(3)));


        pagerAdapter = new IconTitleIndicatorAdapter(getChildFragmentManager(), getTabTitles(), pageFragments);
        viewPager.setAdapter(pagerAdapter);

        // With four titles the limit becomes 4, so every page stays attached and the reset loop in
        // onPageSelected can reach each one.
        if (getTabTitles().size() > 2) {
            viewPager.setOffscreenPageLimit(getTabTitles().size());
        }
        // to give a chance for the implementing class a method to set viewPager position
        indicator.setViewPager(viewPager);
        if (listener != null) {
            listener.onPositionSet(initialPage);
        }
        // Uses the tabTitles field directly, which the getTabTitles calls above have already
        // filled; for example, a collectType equal to the third title opens page 2.
        viewPager.setCurrentItem(tabTitles.indexOf(collectType));

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs always leaves edit mode, so a selection made on one page cannot
                // carry over to the next.
                isEditMode = false;
                setEditMode(isEditMode);
                // 刷新数据
                for (BaseFragment fg : pageFragments) {
                    // The cast relies on every entry in pageFragments being a CollectListFragment,
                    // as initViewPager builds them; reload refreshes every page, not only the
                    // newly selected one.
                    CollectListFragment cfg = (CollectListFragment) fg;
                    cfg.setEditMode(isEditMode);
                    cfg.reload();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // 判断网络状态
        NetworkUtils networkUtils = NetworkUtils.getInstance(context);

        // Network is checked first because both buttons end in a server request.
        if (!networkUtils.isConnected()) {
            ToastManager.getInstance(context).showToast(getString(R.string.network_error), false);
            return;
        }

        CollectListFragment fragment = getCurrentListFragment();
        // 拿出所有收藏项
        List<String> selectedIds = fragment.getSelectedIds(false);
        // 拿出所有收藏项，检测是否为空，为空不允许执行按钮点击操作
        if (selectedIds == null || selectedIds.size() <= 0) {
            ToastManager.getInstance(context).showToast(getString(R.string.collect_no_data), false);
            return;
        }
        // Clear works on the whole list, while delete also needs a non-empty selection from
        // getSelectedIds(true) before the dialog appears.
        switch (v.getId()) {
            case R.id.collect_clear_btn: // 清空

                // The action string passed here is compared against collect_clear again in the
                // dialog to choose between clearCollects and deleteSelected.
                showConfirmDialog(getString(R.string.collect_clear));
                break;
            case R.id.collect_delete_btn: // 删除
                selectedIds = fragment.getSelectedIds(true);
                if (selectedIds == null || selectedIds.size() <= 0) {
                    ToastManager.getInstance(context).showToast(getString(R.string.collect_no_select), false);
                } else {
                    showConfirmDialog(getString(R.string.collect_delete));
                }
                break;
        }
        ;
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(final String action) {

        // The title names the category of the current page and defaults to the hero string; with
        // the four pages built in initViewPager, indices 0 to 3 are reached.
        String titleStr = getString(R.string.collect_hero);
        switch (viewPager.getCurrentItem()) {
            case 0: // 英雄
                titleStr = getString(R.string.collect_hero);
                break;
            case 1: // 视频
                titleStr = getString(R.string.collect_video);
                break;
            case 2:
                titleStr = getString(R.string.collect_news);
                break;
            case 3: // 道具
            case 4: // 饰品
                titleStr = getString(R.string.collect_goods);
                break;
        }
        ;
        // certain_clear_message is formatted with the action first and the category second.
        final String msgStr = String.format(getString(R.string.certain_clear_message), action, titleStr);
        // The dialog is not cancelable, so it closes only through yes or no, and no does nothing.
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.button_ok)).setMessage(msgStr)
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {

                    // Any action other than the exact collect_clear string falls through to
                    // deleteSelected.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear collect items
                        if (action.equals(getString(R.string.collect_clear))) {
                            clearCollects();
                        } else {
                            deleteSelected();
                        }
                    }
                }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    /**
     * 清空收藏
     */
    private void clearCollects() {
        // The list is fetched again at confirm time instead of reusing the one checked in onClick.
        List<String> selectedIds = getCurrentListFragment().getSelectedIds(false);
        deleteCollectItems(selectedIds);

    }

    /**
     * 删除所选
     */
    private void deleteSelected() {
        List<String> selectedIds = getCurrentListFragment().getSelectedIds(true);
        deleteCollectItems(selectedIds);
    }

    /**
     * 删除收藏
     *
     * @param ids
     */
    private void deleteCollectItems(final List<String> ids) {

        // The branch is picked by the current page's "title" argument: the page titled 战绩 goes to
        // the server favorite call, and every other page takes the local-database path.
        Bundle bundle = getCurrentListFragment().getArguments();
        if ("战绩".equals(bundle.getString("title"))) {
            uploadCollectIds(ids);
        } else {

            new RequestTask<CollectResult>(context, new RequestTask.RequestCallback<CollectResult>() {

                @Override
                public Result<CollectResult> onRequest() {
                    List<CollectBean> collectList = new ArrayList<CollectBean>();
                    try {

                        for (String id : ids) {
                            // Each matching row is soft-marked with status "-1" and flag "2" and
                            // saved back, not removed.
                            CollectBean bean = collectStore.findById(id);
                            if (bean != null) {
                                bean.status = "-1";
                                bean.flag = "2";
                            }
                            collectStore.save(bean);
                        }
                        // The whole table, not just the changed rows, is serialized and sent, so
                        // the server receives the full local collect state.
                        collectList = collectStore.findAll();
                    } catch (SQLException e) {
                        // On a database error the trace is printed and the request still goes out
                        // with whatever collectList holds, which is an empty list if the failure
                        // came before findAll.
                        e.printStackTrace();
                    }

                    String jsonData = "";

                    jsonData = JsonHelper.objectToJsonExcludeWithStrategy(collectList);

                    PersonDownLoader downloader = new PersonDownLoader(context);
                    return downloader.updateCollect(AuthManager.getInstance(context).getUserId(), jsonData);
                }

                @Override
                public void onSuccess(Result<CollectResult> result) {
                    // Closing here and in onFail pairs with the show in onStartCallBack.
                    loadingDialog.close();
                    if (result != null) {

                        try {
                            // Code 0 counts as success; any other code shows the server message,
                            // or a retry tip when the message is empty.
                            if (0 == result.getCode()) {
                                ToastManager.getInstance(context).showToast(context.getString(R.string.collect_operation_success),
                                        false);
                                // 请求刷新收藏页面
                                EventBus.getDefault().post(new Event<>(EventType.LIST_COLLECT_STATUS));
                                // 如果是英雄收藏，则需要刷新个人帐号信息
                                if ("英雄".equals(collectType)){
                                    // The check uses collectType, the tab the screen opened on,
                                    // not the page currently shown.
                                    EventBus.getDefault().post(new Event<>(EventType.LOGIN_REFRESH_PERSON_TAB));
                                }
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                                } else {
                                    ToastManager.getInstance(context).showToast(context.getString(R.string.no_result_retry_tips),
                                            false);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(Result<CollectResult> result) {
                    loadingDialog.close();
                    ToastManager.getInstance(context).showToast(context.getString(R.string.no_result_retry_tips), false);
                }

                @Override
                public boolean onStartCallBack() {

                    // 显示提示
                    if (loadingDialog == null) {
                        // One LoadingDialog is created lazily and reused by both request paths.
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

    @Override
    public void onFailRequest() {

    }

    /**
     * 将所选收藏信息上传至服务器
     *
     * @param ids
     */
    private void uploadCollectIds(final List<String> ids) {

        new RequestTask<String>(context, new RequestTask.RequestCallback<String>() {

            @Override
            public Result<String> onRequest() {
                // Joins ids with commas and no trailing separator: for [a, b, c], i runs 1 to 3,
                // appending "a,", "b," and then "c" to give "a,b,c"; an empty list sends an empty
                // string.
                String idsStr = "";
                int i = 1;
                for (String id : ids) {
                    if (i < ids.size()) {
                        idsStr += id + ",";
                    } else
                        idsStr += id;
                    i++;
                }

                String userId = AuthManager.getInstance(context).getUserId();

                return new PersonDownLoader(context).setFavorite(userId, idsStr, false);
            }

            @Override
            public void onSuccess(Result<String> result) {
                loadingDialog.close();
                // On code 0 the collect-list refresh is posted and a server message is shown only
                // if present; otherwise the message or a retry tip is shown.
                if (result != null && result.getCode() == 0) {
                    // 请求刷新收藏页面
                    EventBus.getDefault().post(new Event<>(EventType.LIST_COLLECT_STATUS));
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        ToastManager.getInstance(context).showToast(result.getMessage(), false);
                    }
                } else {
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        ToastManager.getInstance(context).showToast(result.getMessage(), false);
                    } else {
                        ToastManager.getInstance(context).showToast(context.getString(R.string.no_result_retry_tips), false);
                    }
                }
            }

            @Override
            public void onFail(Result<String> result) {
                loadingDialog.close();
                if (!StringUtils.isEmpty(result.getMessage())) {
                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(context).showToast(context.getString(R.string.no_result_retry_tips), false);
                }
            }

            @Override
            public boolean onStartCallBack() {
                // 显示提示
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

    /**
     * 获取当前显示的Fragment
     *
     * @return
     */
    private CollectListFragment getCurrentListFragment() {
        // Looks up the adapter item at the pager's current index and casts it; every caller
        // depends on initViewPager having run.
        return (CollectListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    private List<String> getTabTitles() {
        // Built once on first use; later calls return the same list, so fillTabTitles runs only
        // once.
        if (tabTitles == null) {
            tabTitles = new ArrayList<String>();
            fillTabTitles(tabTitles);
        }
        return tabTitles;
    }
}
