/*
 * Shows the user's saved entries for one collect category in a grid, the category being the title
 * string in the fragment arguments. init injects views, sets the column count and creates the
 * adapter before loadData starts a background request. Combat favorites come from a separate
 * user-id based call and are mapped into ListItemBean rows, while the other categories are fetched
 * by tab. A tap either toggles selection when edit mode is on or opens a detail screen chosen by
 * category. A collect-status event reloads the list, and the host reads ids through
 * getSelectedIds.
 */
package com.tortatix.dota2app.person.collect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.JewBox.combat.CombatActivity;
import com.tortatix.dota2app.JewBox.combat.bean.FavoriteInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.PersonDownLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectListFragment extends BaseFragment {
    @ViewId(value = R.id.grid_view)
    public GridView gridView;

    /**
     * Category key from the arguments, compared against CollectTypes constants in every switch.
     * Any other value gives the grid's default columns, no click action and no ids.
     */
    private String title;
    /**
     * When true, taps toggle each bean's selected flag instead of opening details.
     */
    private boolean editMode = false;
    private CollectAdapter adapter;

    private Context context;

    @Override protected int getLayoutId() {
        return R.layout.fragment_collect_grid;
    }

    @Override protected void init() {
        title = getArguments().getString("title");
        context = getActivity();
        // A missing or empty title aborts initialisation, since every later step branches on it.
        if(TextUtils.isEmpty(title))
            throw new NullPointerException("mTitle is null");

        // gridView is only usable after injection, and setupGrid relies on it.
        ViewInjector.injectViews(this, getView());
        getTopView().setVisibility(View.GONE);

        // setupGrid must run before loadData, because the load callbacks use adapter.
        setupGrid();
        loadData();
    }

    private void setupGrid() {
        switch (title) {
            case CollectTypes.HERO:
            case CollectTypes.VIDEO:
            case CollectTypes.ARTICLE:
            case CollectTypes.COMBAT:
                // Heroes, videos, articles and combat use three columns; item icons, being smaller
                // cells, get four.
                gridView.setNumColumns(3);
                break;
            case CollectTypes.ITEM:
                gridView.setNumColumns(4);
                break;
        }
        adapter = new CollectAdapter(getActivity(), title);
        gridView.setAdapter(adapter);
    }

    private void showItems(final List<ListItemBean> items) {
        if(items != null && items.size() > 0) {
            // Removing a singleton null strips every null entry in place; the click listener below
            // reads this same list by position.
            items.removeAll(Collections.singleton(null));
            adapter.setItems(items);
        }else {
            // A null or empty list clears the grid and shows a no-result toast.
            adapter.clearData();
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.search_no_result), false);
        }
        gridView.setAdapter(adapter);
        // The listener is replaced on each load so it indexes the latest items list, which must
        // stay in the same order as the adapter's rows.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's tag holds its CollectAdapter.ViewHolder, so the icon can be toggled
                // directly without rebinding the cell.
                CollectAdapter.ViewHolder holder = (CollectAdapter.ViewHolder) view.getTag();
                ListItemBean bean = items.get(position);
                // In edit mode only the flag and the icon change; setEditMode clears every flag
                // when the mode ends.
                if(editMode) {
                    if(bean.getSelected()) {
                        bean.setSelected(false);
                        holder.selectIcon.setVisibility(View.GONE);
                    }else {
                        bean.setSelected(true);
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    }
                }else {
                    switch (title) {
                        case CollectTypes.HERO:
                            // Hero and item open the same collect web view and differ only in the
                            // last argument, "1" for heroes and "2" for items. Their collect id is
                            // derived from the bean id.
                            context.startActivity(DetailWebViewActivity.createCollectIntent(context, bean.getUrl(),
                                    bean.getTitle(), bean.getCollect(), UrlHelper.getCollectId(bean.getId()), "1"));
                            break;
                        case CollectTypes.ITEM:
                            context.startActivity(DetailWebViewActivity.createCollectIntent(context, bean.getUrl(),
                                    bean.getTitle(), bean.getCollect(), UrlHelper.getCollectId(bean.getId()), "2"));
                            break;
                        case CollectTypes.VIDEO:
                            // Videos pass the whole bean serialised to JSON and key the collect id
                            // on video_id, the same id getSelectedIds produces for videos.
                            context.startActivity(DetailWebViewActivity.createFullIntent(context, bean.getUrl(),
                                    bean.getTitle(), bean.getThumbnail(), bean.getDesc(), bean.getVideo_id(),
                                    JsonHelper.objectToJson(bean), UrlHelper.getCollectId(bean.getVideo_id()), "4", bean));
                            break;
                        case CollectTypes.ARTICLE:
                            String itemString = JsonHelper.objectToJson(bean);
                            // News types 1 and 2 open their topic page, keyed on the topic URL; if
                            // the topic or its URL is missing, the tap does nothing. Other
                            // articles open their own URL.
                            if(bean.getNewsType() == 1 || bean.getNewsType() == 2) {
                                if(bean.getTopicinfo() != null && !TextUtils.isEmpty(bean.getTopicinfo().getUrl())) {
                                    context.startActivity(DetailWebViewActivity.createCollectItemIntent(context, bean.getTopicinfo().getUrl(),
                                            bean.getTopicinfo().getTitle(), bean.getPic(), bean.getDesc(),
                                            itemString, UrlHelper.getCollectId(bean.getTopicinfo().getUrl()), "3", bean));
                                }
                            }else {
                                context.startActivity(DetailWebViewActivity.createCollectItemIntent(context, bean.getUrl(),
                                        bean.getTitle(), bean.getPic(), bean.getDesc(),
                                        itemString, UrlHelper.getCollectId(bean.getUrl()), "3", bean));
                            }
                            break;
                        case CollectTypes.COMBAT:
                            // Combat entries open the combat screen for the bean id, which
                            // loadCombatData fills with the favorite's favsteamid.
                            context.startActivity(CombatActivity.newIntent(context, bean.getId()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * load heroes, videos, articles or items
     */
    private void loadData() {
        // Combat favorites come from a different request and result type, so they take their own
        // path.
        if(CollectTypes.COMBAT.equals(title)) {
            loadCombatData();
        }else {
            new RequestTask<List<ListItemBean>>(getActivity(), new RequestTask.RequestCallback<List<ListItemBean>>() {

                @Override public Result<List<ListItemBean>> onRequest() {
                    return new PersonDownLoader(getActivity()).getCollectByTab(title);
                }

                @Override public void onSuccess(Result<List<ListItemBean>> result) {
                    getLoadingHelper().showContentView();
                    // A null result list shows the retry prompt. An empty list means there are no
                    // saved entries, so the grid is cleared and the empty-collection message is
                    // shown.
                    if(result.getResult() != null) {
                        if(result.getResult().size() > 0) {
                            showItems(result.getResult());
                        }else {
                            if(adapter != null) {
                                adapter.clearData();
                            }
                            getLoadingHelper().showRetryView(getString(R.string.no_collect_info));
                        }
                    }else {
                        getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                    }
                }

                @Override public void onFail(Result<List<ListItemBean>> result) {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                }

                // Unlike loadCombatData, this load does not switch to the loading view before the
                // request.
                @Override public boolean onStartCallBack() {return false;}

                @Override public void onFinishCallBack() {}
            }).execute();
        }
    }

    /**
     * load combat data
     */
    private void loadCombatData() {
        new RequestTask<FavoriteInfo>(getActivity(), new RequestTask.RequestCallback<FavoriteInfo>() {

            @Override public Result<FavoriteInfo> onRequest() {
                String uid = AuthManager.getInstance(context).getUserId();
                // Without a logged-in user no request is made and null is returned; both onSuccess
                // and onFail handle that case.
                return StringUtils.isEmpty(uid) ? null
                        : new PersonDownLoader(context).getFavoriteList(uid, "0");
            }

            @Override public void onSuccess(Result<FavoriteInfo> result) {
                if(result != null && result.getResult() != null) {
                    if(result.getResult().getFavorites() != null && result.getResult().getFavorites().size() > 0) {
                        // Each favorite becomes a ListItemBean built from its favsteamid, nickname
                        // and headicon, so the adapter and getSelectedIds can treat combat entries
                        // like the others.
                        List<ListItemBean> items = new ArrayList<>();
                        for(FavoriteInfo.FavoriteUser favoriteUser : result.getResult().getFavorites()) {
                            items.add(new ListItemBean(favoriteUser.getFavsteamid(),
                                    favoriteUser.getNickname(), favoriteUser.getHeadicon()));
                        }
                        showItems(items);
                        // The content view is shown only after the items are bound.
                        getLoadingHelper().showContentView();
                    }else {
                        if(adapter != null) {
                            adapter.clearData();
                        }
                        getLoadingHelper().showRetryView(getString(R.string.no_collect_info));
                    }
                }else {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                }
            }

            @Override public void onFail(Result<FavoriteInfo> result) {
                // The login check is repeated so that a logged-out user sees the empty-collection
                // message rather than a retry prompt.
                boolean isLogin = !StringUtils.isEmpty(AuthManager.getInstance(context).getUserId());
                if(!isLogin) {
                    getLoadingHelper().showRetryView(getString(R.string.no_collect_info));
                }else {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                }
            }

            @Override public boolean onStartCallBack() {
                getLoadingHelper().showLoadingView();
                return false;
            }

            @Override public void onFinishCallBack() {}
        }).execute();
    }

    @Override public void onUmengResume() {}

    @Override public void onUmengPause() {}

    @Override public void onFailRequest() {}

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts for the fragment's whole lifetime and is undone in onDestroy.
        // EventBus delivers events to onEventMainThread by its name.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        // Any collect-status change reloads from the server, whichever category it concerned.
        if(event.getType() == EventType.LIST_COLLECT_STATUS) {
            loadData();
        }
    }

    /**
     * set a flag to edit mode
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears every selection. The copied list keeps the beans while
        // clearData empties the adapter, and appending them back rebinds each cell so that no
        // check icon stays visible.
        if(!editMode && adapter != null) {
            List<ListItemBean> items = new ArrayList<>();
            items.addAll(adapter.getItems());
            for (ListItemBean item : items) {
                item.setSelected(false);
            }
            adapter.clearData();
            adapter.appendItems(items);
        }
    }

    /**
     * reload collect data
     */
    public void reload() {
        loadData();
    }

    /**
     * get the ids which is or isn't selected
     * @param isSelected true to get all selected ids, false to get all ids
     * @return all selected or all ids
     */
    public List<String> getSelectedIds(boolean isSelected) {
        // With isSelected false, every item contributes an id. Ids are derived the same way as in
        // the click handler. For example, with two of five heroes ticked, getSelectedIds(true)
        // returns two ids and getSelectedIds(false) returns five.
        List<String> ids = new ArrayList<>();
        for (ListItemBean item : adapter.getItems()) {
            if(isSelected && !item.getSelected())
                continue;
            switch (title) {
                case CollectTypes.HERO:
                case CollectTypes.ITEM:
                    ids.add(UrlHelper.getCollectId(item.getId()));
                    break;
                case CollectTypes.VIDEO:
                    ids.add(UrlHelper.getCollectId(item.getVideo_id()));
                    break;
                case CollectTypes.ARTICLE:
                    // An article of news type 1 or 2 with no topic URL adds no id, so the result
                    // can be shorter than the item count.
                    if(item.getNewsType() == 1 || item.getNewsType() == 2) {
                        if(item.getTopicinfo() != null && !TextUtils.isEmpty(item.getTopicinfo().getUrl())) {
                            ids.add(UrlHelper.getCollectId(item.getTopicinfo().getUrl()));
                        }
                    }else {
                        ids.add(UrlHelper.getCollectId(item.getUrl()));
                    }
                    break;
                case CollectTypes.COMBAT:
                    // Combat ids are the raw favsteamid, not passed through getCollectId.
                    ids.add(item.getId());
                    break;
            }
        }
        return ids;
    }

}
