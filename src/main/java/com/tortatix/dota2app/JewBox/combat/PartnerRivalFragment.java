/*
 * Fills one pager page with two sections for an account: teammate and opponent statistics. init
 * injects the views, reads steam_id, builds both PartnerRivalItemView sections into layoutParent,
 * and calls PerformLoadData. onLazyLoadImp runs loadRivalData, and its single response feeds both
 * sections. Each section's list gets a column header from createHeaderView, and a row tap opens
 * CombatActivity for that row's account id. The bottom link opens PartnerListActivity or
 * RivalListActivity for steamId.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;
import com.tortatix.dota2app.JewBox.combat.list.PartnerListActivity;
import com.tortatix.dota2app.JewBox.combat.list.RivalListActivity;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.network.Result;

public class PartnerRivalFragment extends BaseScrollViewPagerFragment {

    /**
     * Account id from the "steam_id" argument, sent with the data request and with the intents for
     * the full partner and rival lists.
     */
    private String steamId;

    private PartnerRivalItemView teamMateView;
    private PartnerRivalItemView oppositeView;

    /**
     * Puts the page position and steam id into the arguments; init reads steam_id from there.
     */
    public static PartnerRivalFragment newInstance(int position, String steamId) {
        PartnerRivalFragment fragment = new PartnerRivalFragment();
        Bundle args = new Bundle();
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", position);
        args.putString("steam_id", steamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        // After the base class's own lazy-load step, fetches both lists.
        loadRivalData();
    }

    /**
     * Bound by ViewInjector in init, then handed to the base class by onBindDragView.
     */
    @ViewId(value = R.id.scrollView)
    ScrollView scrollView;
    @ViewId(value = R.id.layout_parent)
    LinearLayout layoutParent;

    @Override
    protected void init() {
        // Must come first, because setupSubTabs adds to layoutParent, which is null until
        // injection.
        ViewInjector.injectViews(this, getView());
        steamId = getArguments().getString("steam_id");
        setupSubTabs();

        PerformLoadData();
    }


    private void setupSubTabs() {
        // Each section gets a "查看全部>>" link that opens the full list activity for the same
        // steamId.
        teamMateView = new PartnerRivalItemView(getActivity());
        teamMateView.setTitles("对友统计", null, "查看全部>>");
        teamMateView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PartnerListActivity.createIntent(getActivity(),steamId));
            }
        });
        oppositeView = new PartnerRivalItemView(getActivity());
        oppositeView.setTitles("对手统计", null, "查看全部>>");
        oppositeView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RivalListActivity.createIntent(getActivity(),steamId));
            }
        });
        // Added in this order, so teammates sit above opponents.
        layoutParent.addView(teamMateView.getRootView());
        layoutParent.addView(oppositeView.getRootView());
    }

    @Override
    protected View onBindDragView() {
        return scrollView;
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_scrollview;
    }

    /**
     * Turns the item_partner_rival row layout into a column header. The thumbnail and bar are
     * hidden, a text headIcon is shown, and each cell is labelled in the grey title style.
     */
    public static View createHeaderView(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_partner_rival, null);
        layout.setWeightSum(2);
        layout.findViewById(R.id.thumbnail).setVisibility(View.GONE);
        // Shared by the nickname and win-rate cells, each taking weight 1 of the sum 2. Because
        // they share one object, the gravity set below applies to both.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView headIcon = ((TextView) layout.findViewById(R.id.headIcon));
        headIcon.setVisibility(View.VISIBLE);
        styleHeaderText(context, headIcon, "头像", null);
        styleHeaderText(context, ((TextView) layout.findViewById(R.id.nickName)), "玩家昵称", layoutParams);
        TextView percentView = ((TextView) layout.findViewById(R.id.winningPercentage));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        styleHeaderText(context, percentView, "胜率", layoutParams);
        layout.findViewById(R.id.winningPercentageBar).setVisibility(View.GONE);
        styleHeaderText(context, ((TextView) layout.findViewById(R.id.count)), "场次", null);
        // Gives the header the list-child params type, with full width and wrapped height.
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Sets the text and style. Null params leave the view's current layout params in place.
     */
    public static void styleHeaderText(Context context, TextView headIconText, String value, LinearLayout.LayoutParams layoutParams) {
        headIconText.setText(value);
        headIconText.setTextAppearance(context, R.style.FontGreyTitle);
        if (layoutParams != null) {
            headIconText.setLayoutParams(layoutParams);
        }
    }

    /**
     * An inner class, so its adapter, header and click handler can reach the fragment's activity.
     */
    private class PartnerRivalItemView extends BaseCombatItemView<PartnerRivalInfo.PartnerRivalBean> {

        public PartnerRivalItemView(Context context) {
            super(context);
        }

        @Override
        protected BaseListAdapter<PartnerRivalInfo.PartnerRivalBean> createAdapter() {
            return new PartnerRivalAdapter(PartnerRivalFragment.this.getActivity());
        }

        @Override
        protected void setupListView(ListView listView) {
            // Passing false makes the header row not selectable, so taps on it are not delivered
            // as item clicks.
            listView.addHeaderView(PartnerRivalFragment.createHeaderView(PartnerRivalFragment.this.getActivity()), null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                    // The list's adapter wraps the header, so getItem maps the index past the
                    // header row to the right bean.
                    PartnerRivalInfo.PartnerRivalBean bean = (PartnerRivalInfo.PartnerRivalBean) adapterView.getAdapter().getItem(index);
                    PartnerRivalFragment.this.getActivity().startActivity(CombatActivity.newIntent(PartnerRivalFragment.this.getActivity(),bean.getAccountId()));
                }
            });
        }
    }

    /**
     * onRequest fetches the data for steamId, and onSuccess passes the teammate and opponent lists
     * to the two sections made in setupSubTabs, so init must have run first. A failed request
     * changes nothing.
     */
    private void loadRivalData() {
        new RequestTask<PartnerRivalInfo>(getActivity(), getLoadingHelper(), new RequestTask.RequestCallback<PartnerRivalInfo>() {
            @Override
            public Result<PartnerRivalInfo> onRequest() {
                return new CombatDownloader(getActivity()).fetchRecordTab4(steamId);
            }

            @Override
            public void onSuccess(Result<PartnerRivalInfo> result) {
                teamMateView.setData(result.getResult().getTeamMate());
                oppositeView.setData(result.getResult().getOpposite());
            }

            @Override
            public void onFail(Result<PartnerRivalInfo> result) {

            }

            @Override
            public boolean onStartCallBack() {
                return true;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

}
