/*
 * Shows the logged-in user's consumption records in a pull-to-refresh list with a balance header.
 * ConsumeRecordActivity only hosts ConsumeRecordFragment on top of SimpleListFragment. init either
 * sends the user to LoginActivity or loads data. requestData asks PersonDownLoader for the page
 * numbered by pageIndex, and the first-page and next-page handlers fill ConsumeRecordAdapter with
 * ItemInfo rows. pageIndex advances after each non-empty page, and resetPaging returns it to 1.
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
import com.tortatix.dota2app.person.bean.ItemListResponse;
import com.tortatix.dota2app.person.bean.ItemListResponse.ItemInfo;

/**
 * 消费记录的activity
 */
public class ConsumeRecordActivity extends FragmentHoldActivity<ConsumeRecordActivity.ConsumeRecordFragment> {

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ConsumeRecordActivity.class);
		return intent;
	}

	@Override
	protected Class<ConsumeRecordFragment> getFragmentClass() {
		return ConsumeRecordFragment.class;
	}

	@Override
	protected void initFragment(ConsumeRecordFragment fragment) {}

	public static class ConsumeRecordFragment extends SimpleListFragment {
        /**
         * Next page to request. It starts at 1 and grows only when a page returns at least one
         * item, so an empty page is asked for again on the next pull.
         */
        private int pageIndex = 1;
        /**
         * Header balance label, set in bindView and filled in onFirstPage.
         */
        private TextView balanceText;

		protected ConsumeRecordAdapter newAdapter() {
			return new ConsumeRecordAdapter(getActivity());
		}

		protected void onBindItem(ItemInfo item, int position, View view) {
		}

        @Override
		protected void onItemClick2(Object item, int position, View view) {
			// Clicks are forwarded with the item cast to ItemInfo, the type ConsumeRecordAdapter
			// holds.
			onBindItem((ItemInfo) item, position, view);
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
            // set the divider
			setupDivider();
            // 判断是否登陆
			if (StringUtils.isEmpty(AuthManager.getInstance(getActivity()).getUserName())) {
                // 去登陆
				startActivityForResult(LoginActivity.createIntent(getActivity()), 1000);
			}else {
				// An empty user name means not logged in. LoginActivity then starts under request
				// code 1000, and data loads from onActivityResult instead.
				loadData(true);
			}
		}

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Request 1000 reloads the list regardless of resultCode.
            if(requestCode == 1000){
                // 登陆后刷新列表
                loadData(true);
            }
        }
		private void setupTitle() {
			getTopView().setVisibility(View.VISIBLE);
			getTopView().setTitleText(getString(R.string.consume_record)).setBackImageVisibility(View.VISIBLE)
			    .setBackImageClick(getTopView().getDefaultListener());
		}

		private void setupDivider() {
			// Rows are separated by a 1-pixel opaque gray line.
			getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
			getListView().getRefreshableView().setDividerHeight(1);
		}

		@Override
		protected void bindView(PullToRefreshListView listView) {
			View headerBar = View.inflate(getActivity(), R.layout.item_charge_record_header, null);
			balanceText = (TextView) headerBar.findViewById(R.id.charge);
			// The header reuses the charge record header layout and its charge view for the
			// balance, and scrolls along with the rows.
			listView.getRefreshableView().addHeaderView(headerBar);
		}

		@Override
		protected Result<ItemListResponse> requestData() {
            // 请求后台数据
			return new PersonDownLoader(getActivity()).getConsumeRecords(AuthManager.getInstance(getActivity()).getUser173Id()
					, pageIndex);
		}

        @Override
        public void resetPaging() {
            super.resetPaging();
            pageIndex = 1;
        }

        @Override
		protected void onFirstPage(Result result) {
            // The balance appears only when the item list is non-null. An empty list shows the
            // no-result retry view with pageIndex still 1, and a null result leaves the screen as
            // it was.
            if(result != null && result.getResult() != null &&
                    ((ItemListResponse)result.getResult()).getItems()!=null){
                balanceText.setText("余额:"+((ItemListResponse)result.getResult()).getCharge());
                if(((ItemListResponse)result.getResult()).getItems().size()>0){
                    setItems(((ItemListResponse)result.getResult()).getItems());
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
            // Paging has no upper limit. If pageIndex is 4 and page 4 comes back empty, the
            // no-more toast shows and pageIndex stays 4, so the next pull requests page 4 again.
            if(result != null && result.getResult() != null && ((ItemListResponse)result.getResult()).getItems()!=null
                    && ((ItemListResponse)result.getResult()).getItems().size()>0){

                appendItems(((ItemListResponse)result.getResult()).getItems());
                pageIndex++;

            }else{
				ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
            }
		}

		@Override
		protected void handleFailure(Result result) {
			// A failed request reuses the empty-list retry view.
			getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.search_no_result));
		}

	}

}
