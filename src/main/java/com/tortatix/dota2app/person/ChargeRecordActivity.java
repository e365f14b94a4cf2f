/*
 * Shows the logged-in user's recharge records in a pull-to-refresh list with a balance header.
 * ChargeRecordActivity only hosts ChargeRecordFragment, which builds on SimpleListFragment. init
 * checks the login and then either opens LoginActivity or loads data. requestData fetches the page
 * numbered by pageIndex through PersonDownLoader, and onFirstPage and onNextPage put the orders
 * into ChargeRecordAdapter and advance the counter. resetPaging sets it back to 1.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.bean.ChargeInfo;
import com.tortatix.dota2app.person.bean.ChargeInfo.OrderItem;

/**
 * 充值记录的activity
 */
public class ChargeRecordActivity extends FragmentHoldActivity<ChargeRecordActivity.ChargeRecordFragment> {

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ChargeRecordActivity.class);
		return intent;
	}

	@Override
	protected Class<ChargeRecordFragment> getFragmentClass() {
		return ChargeRecordFragment.class;
	}

	@Override
	protected void initFragment(ChargeRecordFragment fragment) {}

	public static class ChargeRecordFragment extends SimpleListFragment {
        /**
         * Page number sent with the next request. It starts at 1 and rises by one only after a
         * page that held at least one order.
         */
        private int pageIndex = 1;
        /**
         * Balance label in the list header, created in bindView and written in onFirstPage.
         */
        private TextView balanceText;

		protected ChargeRecordAdapter newAdapter() {
			return new ChargeRecordAdapter(getActivity());
		}

		protected void onBindItem(OrderItem item, int position, View view) {
		}

        @Override
		protected void onItemClick2(Object item, int position, View view) {
			// Clicks go to onBindItem with the item cast to OrderItem, the type
			// ChargeRecordAdapter holds.
			onBindItem((OrderItem) item, position, view);
		}

		@Override
		protected BaseListAdapter createAdapter() {
			return newAdapter();
		}
		@Override
		protected void init() {
			super.init();
            // set title
			setupTitle();
            // 设置分割线
			setupDivider();
            // 判断是否登陆
			if (StringUtils.isEmpty(AuthManager.getInstance(getActivity()).getUserName())) {
                // 去登陆
				startActivityForResult(LoginActivity.createIntent(getActivity()), 1000);
			}else {
				// Only a non-empty user name counts as logged in. Otherwise LoginActivity is
				// started with request code 1000, and loading waits for onActivityResult.
				loadData(true);
			}
		}

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Reloads whenever request 1000 returns, whatever resultCode the login screen set.
            if(requestCode == 1000){
                // 登陆后刷新列表
                loadData(true);
            }
        }
		private void setupTitle() {
			getTopView().setVisibility(View.VISIBLE);
			getTopView().setTitleText(getString(R.string.charge_record)).setBackImageVisibility(View.VISIBLE)
			    .setBackImageClick(getTopView().getDefaultListener());
		}

		private void setupDivider() {
			// A 1-pixel opaque gray divider between rows.
			getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
			getListView().getRefreshableView().setDividerHeight(1);
		}

		@Override
		protected void bindView(PullToRefreshListView listView) {
			View headerBar = View.inflate(getActivity(), R.layout.item_charge_record_header, null);
			balanceText = (TextView) headerBar.findViewById(R.id.charge);
			// Added as a list header view, so the balance scrolls with the rows and sits above the
			// first order.
			listView.getRefreshableView().addHeaderView(headerBar);
		}

		@Override
		protected Result<ChargeInfo> requestData() {
            // 请求后台数据
			return new PersonDownLoader(getActivity()).getIncomeRecords(AuthManager.getInstance(getActivity()).getUser173Id()
					, pageIndex);
		}

        @Override
        public void resetPaging() {
            super.resetPaging();
            pageIndex = 1;
        }

        @Override
		protected void onFirstPage(Result result) {
            // The balance is shown only when the order list is present. An empty list leaves
            // pageIndex at 1 and shows the no-result retry view, and a null result changes
            // nothing.
            if(result != null && result.getResult() != null &&
                    ((ChargeInfo)result.getResult()).getOrders()!=null){
                balanceText.setText("余额:"+((ChargeInfo)result.getResult()).getCharge());
                if(((ChargeInfo)result.getResult()).getOrders().size()>0){
                    setItems(((ChargeInfo)result.getResult()).getOrders());
                    pageIndex++;
                }else{
                    getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_no_result));
                }
            }
		}

		@Override
		protected void onNextPage(Result result) {
            // 设置允许一直上拉刷新
			setMaxPages(Integer.MAX_VALUE);
            // Paging is uncapped, so pulling up keeps requesting. After pages 1 and 2, pageIndex
            // is 3; an empty page 3 shows the no-more toast and keeps it at 3, so the next pull
            // asks for page 3 again.
            if(result != null && result.getResult() != null && ((ChargeInfo)result.getResult()).getOrders()!=null
                    && ((ChargeInfo)result.getResult()).getOrders().size()>0){
                appendItems(((ChargeInfo)result.getResult()).getOrders());
                pageIndex++;
            }else{
				ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
            }
		}

		@Override
		protected void handleFailure(Result result) {
			// Any failed request shows the same no-result retry view as an empty first page.
			getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_no_result));
		}

	}

}
