/*
 * Binds a team's hero ban/pick statistics into item_team_bp rows: icon, hero name, ban rate and
 * count, pick rate and count, and ban and pick order. Each setItems call resizes the given
 * ListView so all rows fit.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamBPBean;

import java.util.List;

/**
 * 赛事详情-战队信息-英雄bp的适配器
 */
public class TeamBPAdapter extends BaseListAdapter<CompetitionTeamBPBean> {

    private ListView listView;

    public TeamBPAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, CompetitionTeamBPBean item, ViewHolder holder) {
        TeamBPViewHolder viewHolder = (TeamBPViewHolder) holder;
        ImageLoader2.display(item.getHeroIcon(), viewHolder.heroIconView, getContext(), R.drawable.ic_launcher);
        viewHolder.heroNameView.setText(item.getHeroNameCh());
        // Rates are floats scaled by 100 before the percent sign, so 0.25 shows as "25.0%", with
        // the count on the next line.
        viewHolder.banView.setText(item.getBanRate() * 100.0F + "%" + "\n" + item.getBanNumber());
        viewHolder.pickView.setText(item.getPickRate() * 100.0F + "%" + "\n" + item.getPickNumber());
        // The two sequence values are joined with a slash, ban first.
        viewHolder.banPickView.setText(item.getBanSequence() + "/" + item.getPickSequence());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_team_bp, TeamBPViewHolder.class));
    }

    @Override
    public void setItems(List<CompetitionTeamBPBean> items) {
        super.setItems(items);
        // Called after super.setItems, so the height uses the new item count.
        updateListHeight();
    }

    private void updateListHeight() {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Each row counts as 91dp converted to pixels, so 4 heroes give 364dp and an empty list
        // gives 0. The ListView's layout params must already exist, because they are changed in
        // place.
        params.height = getItems().size() * DensityUtil.dip2px(getContext(), 91);
        listView.setLayoutParams(params);
    }

    private static class TeamBPViewHolder extends ViewHolder {
        @ViewId(value = R.id.heroIcon)
        public ImageView heroIconView;
        @ViewId(value = R.id.heroName)
        public TextView heroNameView;
        @ViewId(value = R.id.ban)
        public TextView banView;
        @ViewId(value = R.id.pick)
        public TextView pickView;
        @ViewId(value = R.id.banPick)
        public TextView banPickView;
    }
}
