/*
 * Holds the list screen shared by teammates and opponents, with two type parameters: T for the
 * downloaded response and F for the concrete fragment. The activity asks its subclass for the
 * fragment class and passes title and steam_id into the fragment's arguments. The fragment caches
 * those arguments, loads pages through the abstract fetchList, and uses getItems and getNextIndex
 * to fill rows and advance pageIndex. Its header lets the user re-sort by win rate or by count.
 */
package com.tortatix.dota2app.JewBox.combat.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.combat.CombatActivity;
import com.tortatix.dota2app.JewBox.combat.PartnerRivalAdapter;
import com.tortatix.dota2app.JewBox.combat.PartnerRivalFragment;
import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;

import java.util.List;

/**
 * 队友/对手列表基类
 *
 */
public abstract class PartnerRivalListActivity<T, F extends PartnerRivalListActivity.PartnerRivalListFragment<T>> extends FragmentHoldActivity<F> {

    @Override
    protected Class<F> getFragmentClass() {
        // The concrete fragment type comes from the subclass, because the base only knows F.
        return getListFragmentClass();
    }

    @Override
    protected void initFragment(F fragment) {
        Bundle data = new Bundle();
        // The title comes from the subclass's createIntent and is shown with "统计" appended.
        data.putString("title", getIntent().getStringExtra("title"));
        data.putString("steam_id", getIntent().getStringExtra("steam_id"));
        fragment.setArguments(data);
    }

    protected abstract Class<F> getListFragmentClass();

    public static abstract class PartnerRivalListFragment<T> extends SimpleListFragment {

        /**
         * Page value used by fetchList. It starts at 1 and is then replaced by getNextIndex after
         * each response.
         */
        protected int pageIndex = 1;
        /**
         * Null until a header label is tapped, after which it holds "winRate" or "count".
         */
        protected String sortKey;
        protected String title;
        protected String steamId;

        @Override
        protected BaseListAdapter createAdapter() {
            return createPartnerAdapter();
        }

        @Override
        protected void init() {
            super.init();
            setupTopView();
            // setupTopView runs first because it fills steamId and title, which fetchList needs
            // during loadData.
            loadData(true);
        }

        private void setupTopView() {
            title = getArguments().getString("title");
            steamId = getArguments().getString("steam_id");
            getTopView().setBackImageClick(getTopView().getDefaultListener())
                    .setTitleText(title + "统计");
        }

        @Override
        protected void onItemClick2(Object item, int position, View view) {
            onPartnerClick(((PartnerRivalInfo.PartnerRivalBean) item), position, view);
        }

        @Override
        public void resetPaging() {
            super.resetPaging();
            // Set back to 1 after the base reset, so a reload starts again from the first page.
            pageIndex = 1;
        }

        @Override
        protected void bindView(PullToRefreshListView view) {
            view.getRefreshableView().setDivider(new ColorDrawable(ResourceUtils.getColor2(getActivity(), R.color.divider)));
            view.getRefreshableView().setDividerHeight(CommonUtils.dpToPx(getActivity(), 0.5f));
            // Passing false makes the header non-selectable, so taps on it never reach
            // onItemClick2 and its PartnerRivalBean cast. Only its two sort labels respond.
            view.getRefreshableView().addHeaderView(createHeaderView(getActivity()), null, false);
            view.getRefreshableView().setBackgroundColor(ResourceUtils.getColor2(getActivity(), R.color.recommend_white_background));
        }

        private View createHeaderView(Context context) {
            // The header layout is the one built by PartnerRivalFragment, and it must contain the
            // winningPercentage and count views looked up below.
            View headerView = PartnerRivalFragment.createHeaderView(getActivity());
            ((TextView) headerView.findViewById(R.id.winningPercentage)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按胜率排序后重新加载
                    sortKey = "winRate";
                    // sortKey is set before reload, so that later fetches that read the field get
                    // the new key.
                    reload(true);
                }
            });
            ((TextView) headerView.findViewById(R.id.count)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按场次排序后重新加载
                    sortKey = "count";
                    reload(true);
                }
            });
            return headerView;
        }

        protected void onPartnerClick(PartnerRivalInfo.PartnerRivalBean item, int position, View view) {
            // Tapping a teammate or opponent opens CombatActivity for that row's account id.
            getActivity().startActivity(CombatActivity.newIntent(getActivity(), item.getAccountId()));
        }

        @Override
        protected void handleFailure(Result result) {

        }

        @Override
        protected Result<T> requestData() {
            return fetchList();
        }

        @Override
        protected void onFirstPage(Result result) {
            setItems(getItems(result));
            // The first page replaces the rows, and a subclass's getNextIndex of, for example, 20
            // becomes the pageIndex for the next fetch.
            pageIndex = getNextIndex(result);
        }

        @Override
        protected void onNextPage(Result result) {
            appendItems(getItems(result));
            // Later pages append to the rows, and pageIndex is then advanced the same way.
            pageIndex = getNextIndex(result);
        }

        protected PartnerRivalAdapter createPartnerAdapter() {
            return new PartnerRivalAdapter(getActivity());
        }

        protected abstract Result<T> fetchList();

        protected abstract List<PartnerRivalInfo.PartnerRivalBean> getItems(Result<T> result);

        protected abstract int getNextIndex(Result<T> result);

    }


}
