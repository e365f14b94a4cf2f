/*
 * Adapter for a three-column grid of filter buttons that keeps one button selected. selectItem
 * clears every FilterItem, marks one and redraws. bindView gives the selected button white text on
 * the selected red background and the others red text on the normal background. Because the grid's
 * height is set explicitly, setItems and appendItems recompute it from the item count after each
 * data change.
 */
package com.tortatix.dota2app.video.live;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

public class LiveFilterAdapter extends BaseListAdapter<FilterItem> {

    private int selectedIndex = 0;
    private Context context;
    /**
     * The adapter writes this view's height, so it must be the grid that shows this adapter and
     * must already have layout params when items are set.
     */
    private GridView gridView;

    public LiveFilterAdapter(Context context, GridView gridView) {
        super(context);
        this.context = context;
        this.gridView = gridView;
    }

    /**
     * Clears every item, then selects index. The toggle always ends true because the item was just
     * cleared. index must lie within getItems().
     */
    public void selectItem(int index) {
        selectedIndex = index;
        for (FilterItem item : getItems()) {
            item.setSelected(false);
        }
        getItems().get(index).setSelected(!getItems().get(index).getSelected());
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int i, FilterItem item, ViewHolder holder) {
        // The cast holds because registerItemTypes registers FilterViewHolder for the only layout
        // this adapter returns.
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.filterButton.setText(item.getTitle());
        if (item.getSelected()) {
            viewHolder.filterButton.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.filterButton.setBackgroundResource(R.drawable.back_red_rect_select);
        } else {
            viewHolder.filterButton.setTextColor(context.getResources().getColor(R.color.color_red));
            viewHolder.filterButton.setBackgroundResource(R.drawable.back_red_rect_nor);
        }
    }

    /**
     * Both setItems and appendItems resize the grid after the data changes, so the height tracks the
     * item count.
     */
    @Override
    public void setItems(List<FilterItem> l) {
        super.setItems(l);
        updateGridHeight();
    }

    @Override
    public void appendItems(List<FilterItem> l) {
        super.appendItems(l);
        updateGridHeight();
    }

    // Three columns; each row is 36dp high with 5px between rows.
    private void updateGridHeight() {
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        int h = 0;
        // Rows are the item count divided by three, rounded up. For example, 7 items give 7/3 = 2
        // with a remainder, so h = 3 and the height is three 36dp rows plus 2 × 5 px. Exactly 6
        // items give h = 2.
        if (getItems().size() % 3 == 0) {
            h = getItems().size() / 3;
        } else {
            h = getItems().size() / 3 + 1;
        }

        // dip2px converts only the row height; the 5 px gaps are added as raw pixels.
        layoutParams.height = DensityUtil.dip2px(context, 36) * h + (h - 1) * 5;
        gridView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getItemLayout(int i) {
        return R.layout.item_live_filter_grid;
    }

    @Override
    protected void registerItemTypes(List<ItemType> l) {
        l.add(new ItemType(R.layout.item_live_filter_grid, FilterViewHolder.class));
    }

    /**
     * The ViewId annotation ties filterButton to the view with id filter_key_btn in
     * item_live_filter_grid.
     */
    public static class FilterViewHolder extends ViewHolder {

        @ViewId(value = R.id.filter_key_btn)
        public Button filterButton;

    }
}
