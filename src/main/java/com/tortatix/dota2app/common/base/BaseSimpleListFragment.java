/*
 * init finds the list and the header frame in the layout, creates the adapter and sends both pull
 * directions and item clicks to the listener given to setListEventListener. It then hands the list
 * to onListViewCreated. The list methods only forward to the adapter, so they work only once init
 * has created it; calling them earlier throws NullPointerException.
 */
package com.tortatix.dota2app.common.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;

import java.util.List;

/**
 * Fragment holding a pull-to-refresh list (getListView) under a header frame (getHeaderFrame),
 * with the adapter from createAdapter. Pulls and item clicks go to the PullRefreshListener given to
 * setListEventListener; onListViewCreated runs once the list and its adapter are set up.
 */
public abstract class BaseSimpleListFragment<A extends BaseListAdapter, Item> extends BaseFragment {

    private PullToRefreshListView listView;

    private FrameLayout headerFrame;

    private A adapter;

    private PullRefreshListener pullRefreshListener;

    protected abstract A createAdapter();

    public abstract void onListViewCreated(PullToRefreshListView listView);

    @Override
    protected int getLayoutId() {
        // A subclass that overrides this must keep the simple_list_view and simple_list_header
        // ids, because init looks both of them up.
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void init() {
        listView = (PullToRefreshListView) getView().findViewById(R.id.simple_list_view);
        headerFrame = (FrameLayout) getView().findViewById(R.id.simple_list_header);
        // BOTH allows pulling down and pulling up; the listener receives these as onRefresh and
        // onLoadMore.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // The listener field is read at each event, so setListEventListener may be called before
        // or after init.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onRefresh(listView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onLoadMore(listView);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps do nothing; position and id are passed on exactly as
                // the list reports them.
                if (pullRefreshListener != null) {
                    pullRefreshListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // Called last, so the subclass finds the adapter and all listeners already in place.
        onListViewCreated(listView);
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public A getAdapter() {
        return adapter;
    }

    public FrameLayout getHeaderFrame() {
        return headerFrame;
    }

    public void setListEventListener(PullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setItems(List<Item> items) {
        adapter.setItems(items);
    }

    public void appendItems(List<Item> items) {
        adapter.appendItems(items);
    }

    public void clearData() {
        adapter.clearData();
    }
}
