/*
 * Binds a team's or player's past matches: date, opponent, game number with score, and a win/loss
 * result in its own colour. Each setItems call sizes the supplied ListView at 61dp per row so that
 * every match is laid out.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamOrPlayerMatchBean;

import java.util.List;

/**
 * 赛事详情-战队、选手-历史战绩列表
 */
public class TeamPlayerMatchAdapter extends BaseListAdapter<CompetitionTeamOrPlayerMatchBean> {

    /**
     * Filled with the sequence, own score and opponent score, in that order; sequence 2 with
     * scores 1 and 0 gives "第2场" with "1:0" on the next line.
     */
    private static final String MATCH_FORMAT = "第%s场\n%s:%s";
    private ListView listView;

    public TeamPlayerMatchAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, CompetitionTeamOrPlayerMatchBean item, ViewHolder holder) {
        TeamPlayerMatchViewHolder viewHolder = (TeamPlayerMatchViewHolder) holder;
        // A line break is inserted after every 年, so the year sits on its own line.
        viewHolder.timeView.setText(item.getStartTime().replace("年", "年\n"));
        viewHolder.opponentView.setText(item.getOpponentName());
        viewHolder.scoreView.setText(String.format(MATCH_FORMAT, item.getSequence(), item.getOwnScore(),
                item.getOpponentScore()));

        String result = item.getStatus();
        viewHolder.resultView.setText(result);
        // Only the exact status "胜" gets the _ffc21e02 colour; every other status, including an
        // empty one, gets competition_blue. A null status throws NullPointerException at equals.
        viewHolder.resultView.setTextColor(result.equals("胜") ? getContext().getResources().getColor(R.color._ffc21e02) :
                getContext().getResources().getColor(R.color.competition_blue));
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_teamorplayer_match, TeamPlayerMatchViewHolder.class));
    }

    @Override
    public void setItems(List<CompetitionTeamOrPlayerMatchBean> items) {
        super.setItems(items);
        updateListHeight();
    }

    private void updateListHeight() {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 5 matches give 305dp converted to pixels, and an empty list gives 0.
        params.height = getItems().size() * DensityUtil.dip2px(getContext(), 61);
        listView.setLayoutParams(params);
    }

    private static class TeamPlayerMatchViewHolder extends ViewHolder {
        @ViewId(value = R.id.time)
        public TextView timeView;
        @ViewId(value = R.id.opponent)
        public TextView opponentView;
        @ViewId(value = R.id.score)
        public TextView scoreView;
        @ViewId(value = R.id.result)
        public TextView resultView;
    }
}
