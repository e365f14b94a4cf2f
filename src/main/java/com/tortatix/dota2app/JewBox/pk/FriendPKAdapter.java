/*
 * Shows each comparison row as the user's value, the friend's value, a bar for the user's share of
 * their sum, and a verdict text picked from share bands. While binding, it also tracks the rows
 * where the user's share is above 85 percent. When it binds the last row, it posts that count on
 * the EventBus as SET_FRIEND_PK_RESULT, which FriendPKFragment uses for its share text.
 */
package com.tortatix.dota2app.JewBox.pk;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.bean.StringTriple;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.ViewId;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendPKAdapter extends BaseListAdapter<StringTriple>
{
    private Context context;
    /**
     * Positions of the rows where my share is above 85. A row bound again is counted once.
     */
    private Set<Integer> pkWinRows = new HashSet<>();

    public FriendPKAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindView(int position, StringTriple item, BaseListAdapter.ViewHolder holder) {
        if (item != null) {
            FriendPKViewHolder vh = (FriendPKViewHolder)holder;
            vh.dataNameView.setText(item.getFirst());
            // The label decides the unit suffix, so these label strings must match the ones
            // FriendPKFragment.buildComparison writes; any other label shows its values bare.
            if ("胜率".equals(item.getFirst())) {
                vh.myDataView.setText(item.getSecond() + "%");
                vh.friendDataView.setText(item.getThird() + "%");
            }
            else if ("比赛总场数".equals(item.getFirst())) {
                vh.myDataView.setText(item.getSecond() + "场");
                vh.friendDataView.setText(item.getThird() + "场");
            }
            else {
                vh.myDataView.setText(item.getSecond());
                vh.friendDataView.setText(item.getThird());
            }
            double progress = 50;
            // Both values must parse as numbers. Example: 3 and 1 give 3 / 4 * 100 = 75, in the
            // second band, and 9 and 1 give 90, a counted win. 0 and 0 take this branch and show
            // an even bar at 50.
            if (Double.parseDouble(item.getSecond()) + Double.parseDouble(item.getThird()) == 0) {
                vh.dataProgress.setProgress(50);
                progress = 50;
            }
            else {
                progress = Double.parseDouble(item.getSecond()) / (Double.parseDouble(item.getSecond()) + Double.parseDouble(item.getThird())) *100;
                // The cast truncates, so a share of 66.67 shows as 66.
                vh.dataProgress.setProgress((int) progress);
            }
            // Bands run from the highest share down. Exactly 50 gets its own tie text, and only a
            // share above 85 counts toward pkWinRows.
            pkWinRows.remove(position);
            // Removing the position just above lets a rebound row that no longer passes 85 drop
            // out of the count. A share of exactly 85 falls to the next band, since every test is
            // strict.
            if (progress > 85) {
                vh.resultView.setText(context.getString(R.string.pk_progress85));
                pkWinRows.add(position);
            }
            else if (progress > 60) {
                vh.resultView.setText(context.getString(R.string.pk_progress60));
            }
            else if (progress > 50) {
                vh.resultView.setText(context.getString(R.string.pk_progress50));
            }
            else if (progress == 50) {
                vh.resultView.setText(context.getString(R.string.pk_progress50_equal));
            }
            else if (progress > 40) {
                vh.resultView.setText(context.getString(R.string.pk_progress40));
            }
            else if (progress > 15) {
                vh.resultView.setText(context.getString(R.string.pk_progress15));
            }
            else {
                vh.resultView.setText(context.getString(R.string.pk_progress0));
            }

            // Posted only when at least one row is counted and the row being bound is the last
            // one; the event carries the current size of pkWinRows.
            if (pkWinRows.size() > 0 && position == getCount() -1) {
                EventBus.getDefault().post(new Event<>(EventType.SET_FRIEND_PK_RESULT, pkWinRows.size()));
            }
        }
    }

    @Override
    protected void registerItemTypes(List<BaseListAdapter.ItemType> itemTypes) {
        itemTypes.add(new BaseListAdapter.ItemType(R.layout.item_friend_pk, FriendPKViewHolder.class));
    }

    public static class FriendPKViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(R.id.myData)
        public TextView myDataView;

        @ViewId(R.id.dataName)
        public TextView dataNameView;

        @ViewId(R.id.friendData)
        public TextView friendDataView;

        @ViewId(R.id.resultText)
        public TextView resultView;

        @ViewId(R.id.dataProgress)
        public ProgressBar dataProgress;
    }
}
