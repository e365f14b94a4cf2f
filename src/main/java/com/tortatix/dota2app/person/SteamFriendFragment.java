/*
 * Paged list of a player's friends, for the player id passed in the fragment arguments.
 * requestData asks PersonDownLoader for one page starting at nextCursor, converts the response
 * into a list Result with code 0, and moves the cursor to the server's last index. The first page
 * either shows its items or a retry view chosen by connectivity, and later pages are appended.
 * resetPaging puts the cursor back to "0" so a refresh starts from the beginning. Tapping a friend
 * opens CombatActivity for that row's getSteamid value.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.syvetro.net.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.JewBox.combat.CombatActivity;
import com.tortatix.dota2app.JewBox.combat.SearchPlayerAdapter;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.bean.FriendListResponse;

import java.util.List;

public class SteamFriendFragment extends SimpleListFragment{
	private Context context;
	private String playerId;
	/**
	 * "0" requests the first page. It advances only after a successful request and returns to "0"
	 * in resetPaging.
	 */
	private String nextCursor = "0";
	@Override
	protected void onItemClick2(Object objView, int position, View view) {
		UserInfoResponse.UserInfo item = (UserInfoResponse.UserInfo) objView;
		handleItemClick(item, position, view);
	}
	
	@Override
	protected BaseListAdapter createAdapter() {
		return buildAdapter();
	}
	/**
	 * Replaces the arguments with a new Bundle holding only the id; init reads it back under the
	 * same "dota_id" key.
	 */
	public SteamFriendFragment setDotaId(String id) {
		Bundle args = new Bundle();
		args.putString("dota_id", id);
		this.setArguments(args);
		return this;
	}
	
	@Override
	protected void init() {
		super.init();
		context = getActivity();
		// Requires setDotaId to have been called, since the id comes only from the arguments.
		playerId = getArguments().getString("dota_id");
		setupTopBar();
		setupDivider();
		loadData(true);
	}
	
	private void setupTopBar() {
		getTopView().setVisibility(View.VISIBLE);
		getTopView().setTitleText(getString(R.string.steam_friend))
		.setBackImageVisibility(View.VISIBLE)
		.setBackImageClick(getTopView().getDefaultListener());
		
	}
	
	private void setupDivider() {
		// Dark grey divider one raw pixel high, not scaled for density.
		getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
		getListView().getRefreshableView().setDividerHeight(1);
	}
	
	@Override
	protected void bindView(PullToRefreshListView lv) {
		// BOTH lets the list be pulled from either end, top and bottom.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	protected void handleItemClick(UserInfoResponse.UserInfo item, int position, View view) {
		startActivity(CombatActivity.newIntent(context, item.getSteamid()));
	}
	
	@Override
	protected Result<List<UserInfoResponse.UserInfo>> requestData() {
		// Each call fetches the page that starts at the current cursor.
		Result<FriendListResponse> response = new PersonDownLoader(getActivity()).queryFriendRecords(playerId,nextCursor);
		
		Result<List<UserInfoResponse.UserInfo>> result = null;
		// A missing response or body makes this method return null instead of a failed Result, and
		// the cursor stays where it was.
		if(response!=null && response.getResult()!=null){
			result = new Result<List<UserInfoResponse.UserInfo>>();
			result.setCode(0);
			result.setResult(response.getResult().getFriendList());
			// Advancing here ties the next call to this page. For example, cursor "0" with a
			// returned last index of "20" makes the next request start at "20".
			nextCursor = response.getResult().getLastIndex();
		}
		return result;
	}
	
	@Override
	protected void onFirstPage(Result result) {
		// A null or empty first page shows a retry view: a no-friends image and message when the
		// network is connected, or a network error text when it is not.
		if(result!=null && result.getResult()!=null && ((List) result.getResult()).size()>0){
			setItems((List) result.getResult());
		}else{
			if (NetworkUtils.getInstance(context).isConnected()){
				getLoadingHelper().showRetryView(R.drawable.comment_no_list,getString(R.string.steam_friend_null));
			}else{
				getLoadingHelper().showRetryView(getString(R.string.network_error));
			}
		}
	}
	
	@Override
	protected void onNextPage(Result result) {
		// Adds the next batch after the rows already shown.
		appendItems((List) result.getResult());
	}
	
	@Override
	protected void handleFailure(Result result) {
		
	}
	
	protected SearchPlayerAdapter buildAdapter() {
		SearchPlayerAdapter adapter = new SearchPlayerAdapter(getActivity());
		return adapter;
	}
	
	@Override
	public void resetPaging() {
	    super.resetPaging();
	    // Without this reset, a refresh would continue from the last page's cursor instead of the
	    // start.
	    nextCursor = "0";
	}
}
