/*
 * Each adapter row shows a filter category name over a grid of its filter names, and every bind
 * builds that grid with a new LiveFilterAdapter. A grid click marks that item selected and
 * refreshes the grid. If the item ends up selected, the click reports the category id and filter
 * name to the FilterSelectListener given at construction. The first filter of each category is
 * preselected at bind time.
 */
package com.tortatix.dota2app.video.live;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryAdapter extends BaseListAdapter<FilterConfigBean> {
    private Context context;
    /**
     * May be null; clicks then only change the grid selection.
     */
    private FilterSelectListener listener = null;

    public FilterCategoryAdapter(Context context, FilterSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void bindView(int i, final FilterConfigBean itemBean, ViewHolder viewHolder) {
        if (itemBean != null) {
            final FilterViewHolder filterView = (FilterViewHolder) viewHolder;
            filterView.categoryText.setText(itemBean.getName());

            // A new grid adapter per bind means selection state lasts only as long as this bind;
            // rebinding the row resets it.
            final LiveFilterAdapter filterAdapter = new LiveFilterAdapter(context, filterView.filterGrid);
            List<FilterItem> items = new ArrayList<>();
            int index = 0;
            for(String filterName : itemBean.getFnames()) {
                // index counts from 0 in fnames order, so grid position i lines up with
                // getFnames().get(i) in the click handler.
                items.add(new FilterItem(false, index, itemBean.getId(), filterName));
                index += 1;
            }
            filterAdapter.setItems(items);
            filterView.filterGrid.setAdapter(filterAdapter);

            filterView.filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    filterAdapter.selectItem(i);
                    filterAdapter.notifyDataSetChanged();
                    if(listener != null) {
                        // A click that leaves the item unselected is not reported.
                        if(filterAdapter.getItems().get(i).getSelected()) {
                            listener.onFilterSelected(itemBean.getId(), itemBean.getFnames().get(i));
                        }
                    }
                }
            });

            // Called directly rather than through the click handler, so the listener is not told
            // about this initial selection.
            filterAdapter.selectItem(0);
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> list) {
        list.add(new ItemType(R.layout.item_live_filter_list, FilterViewHolder.class));
    }

    @Override
    protected int getItemLayout(int i) {
        return R.layout.item_live_filter_list;
    }

    public static class FilterViewHolder extends ViewHolder {
        @ViewId(R.id.filter_category_text)
        public TextView categoryText;
        @ViewId(R.id.filter_grid)
        public GridView filterGrid;
    }
}
