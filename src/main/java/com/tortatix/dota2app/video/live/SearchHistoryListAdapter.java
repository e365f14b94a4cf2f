/*
 * List adapter that shows saved search keywords, one row per SearchHistoryBean, using the
 * item_search_history layout. bindView writes the bean's keyword, with a leading space, into the
 * row's history_text view. SearchRoomFragment fills this adapter from SearchHistoryStore and
 * indexes its own history list by the clicked position.
 */
package com.tortatix.dota2app.video.live;

import android.content.Context;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;

import java.util.List;

/**
 * 历史记录适配器
 *
 */
public class SearchHistoryListAdapter extends BaseListAdapter<SearchHistoryBean> {

    private Context context;

    public SearchHistoryListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindView(int position, SearchHistoryBean item, ViewHolder holder) {
        // A null bean leaves the row's text as it was, rather than failing on the cast or the
        // field read.
        if (item != null) {
        	HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        	viewHolder.keywordText.setText(" " + item.keyword);
        }
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_search_history;
    }

    /**
     * Must use the same layout as getItemLayout so the base adapter can pair it with
     * HistoryViewHolder and fill keywordText.
     */
    @Override
    protected void registerItemTypes(List<ItemType> l) {
        l.add(new ItemType(R.layout.item_search_history, HistoryViewHolder.class));
    }

    public static class HistoryViewHolder extends ViewHolder {

        /**
         * The ViewId annotation binds this field to history_text inside the row layout.
         */
        @ViewId(value = R.id.history_text)
        public TextView keywordText;
    }
}
