/*
 * Loads the box tab twice: first from the local store, then from the server. init creates the
 * adapter and store before either load because both use them. requestList runs JewBoxDownloader
 * inside a RequestTask. On success, saveList replaces every stored row before the adapter gets the
 * fresh groups. A failed request is sent again through onFailRequest, and the list already on
 * screen stays.
 */
package com.tortatix.dota2app.JewBox;

import android.view.View;
import android.widget.ListView;

import com.tortatix.dota2app.JewBox.bean.JewBoxInfo;
import com.tortatix.dota2app.JewBox.bean.JewBoxListResponse;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.db.store.JewBoxStore;
import com.tortatix.dota2app.network.Result;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The box tab: the tile groups from the server, each a 3-column grid (JewBoxAdapter). The tiles
 * are kept in JewBoxStore, so the last list shows, as one group, while offline.
 */
public class JewBoxTabFragment extends BaseFragment {
    public static final String TAG = JewBoxTabFragment.class.getName();

    private ListView listView;
    private JewBoxAdapter adapter;
    private JewBoxStore store;

    @Override
    protected int getLayoutId() {
        return R.layout.jewbox_tab_fragment;
    }

    @Override
    protected void init() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.main_tab_box));
        listView = (ListView) getContentView().findViewById(R.id.jewbox_list);
        adapter = new JewBoxAdapter(getActivity());
        listView.setAdapter(adapter);
        store = new JewBoxStore(getActivity());
        // The cache is shown before the request is sent, so onStartCallBack sees a nonzero count
        // and keeps the loading view from covering cached tiles.
        showCachedList();
        requestList();
    }

    @Override
    public void onFailRequest() {
        // Asks the server again; whatever the adapter holds stays visible while it waits.
        requestList();
    }

    private void showCachedList() {
        try {
            List<JewBoxInfo> cached = store.findAll();
            // Stored rows no longer carry their grouping, so they are wrapped in one group with
            // only its list set. A null or empty result leaves the adapter untouched.
            if (cached != null && cached.size() > 0) {
                JewBoxListResponse.JewBoxGroup group = new JewBoxListResponse.JewBoxGroup();
                group.setList(cached);
                List<JewBoxListResponse.JewBoxGroup> groups = new ArrayList<JewBoxListResponse.JewBoxGroup>();
                groups.add(group);
                adapter.setItems(groups);
            }
        } catch (SQLException e) {
            // A failed read only logs, and the tab then waits for the server list.
            e.printStackTrace();
        }
    }

    private void requestList() {
        new RequestTask<JewBoxListResponse>(getActivity(), getLoadingHelper(), new RequestTask.RequestCallback<JewBoxListResponse>() {
            @Override
            public boolean onStartCallBack() {
                // The loading view only covers an empty tab; a cached list stays visible.
                return adapter.getCount() == 0;
            }

            @Override
            public Result<JewBoxListResponse> onRequest() {
                return new JewBoxDownloader(getActivity()).getJewBoxList();
            }

            @Override
            public void onSuccess(Result<JewBoxListResponse> result) {
                List<JewBoxListResponse.JewBoxGroup> groups = result.getResult().getData();
                // A reply without data changes neither the screen nor the store.
                if (groups == null) {
                    return;
                }
                // The list is saved before it is shown, so a later offline start finds this same
                // list.
                saveList(groups);
                adapter.setItems(groups);
            }

            @Override
            public void onFail(Result<JewBoxListResponse> result) {
            }

            @Override
            public void onFinishCallBack() {
            }
        }).execute();
    }

    private void saveList(List<JewBoxListResponse.JewBoxGroup> groups) {
        // Groups are flattened into one row list, and a group with a null list adds nothing. For
        // example, groups of 3 and 5 tiles store 8 rows.
        List<JewBoxInfo> rows = new ArrayList<JewBoxInfo>();
        for (JewBoxListResponse.JewBoxGroup group : groups) {
            if (group.getList() != null) {
                rows.addAll(group.getList());
            }
        }
        try {
            // All old rows go first, so tiles the server dropped do not linger. If the delete
            // fails, it only logs, and the new rows are still saved.
            store.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        store.saveAll(rows);
    }
}
