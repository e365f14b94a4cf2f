/*
 * Binds team entries into grid cells showing each team's abbreviation and icon, using
 * item_team_grid as the single layout registered with BaseListAdapter.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.TeamListResponse;

import java.util.List;

public class TeamListItemAdapter extends BaseListAdapter<TeamListResponse.TeamInfo> {

	public TeamListItemAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(int position, TeamListResponse.TeamInfo item, BaseListAdapter.ViewHolder holder) {
		// Null items are skipped, leaving the cell's views unchanged.
		if (item != null) {
			// The cast holds because registerItemTypes registers this ViewHolder as the only view type.
			ViewHolder h = (ViewHolder) holder;
			h.nameText.setText(item.getAbbreviation());
			ImageLoader2.displayImage(item.getTeamIcon(), h.avatarImage, getContext());
		}

	}

	@Override
	protected void registerItemTypes(List<ItemType> viewTypes) {
		// The only view type: item_team_grid paired with the ViewHolder below, which is why
		// bindView can cast the holder.
		viewTypes.add(new ItemType(R.layout.item_team_grid,ViewHolder.class));

	}

	public static class ViewHolder extends BaseListAdapter.ViewHolder {
		@ViewId(id = R.id.name)
		public TextView nameText;
		@ViewId(id = R.id.avatar)
		public ImageView avatarImage;
	}

}
