/*
 * Feeds a spinner of String labels through a single row layout. The row whose position equals
 * selectedIndex is drawn in competition_blue and every other row in grey.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

/**
 * 顶上的 类型 的Spinner
 */
public class VideoSpinnerAdapter extends BaseListAdapter<String> {

    public static class SpinnerViewHolder extends ViewHolder {
        @ViewId(value = R.id.text)
        public TextView label;
    }

    /**
     * Starts at 0, so the first row is highlighted. An index outside the list highlights no row.
     */
    private int selectedIndex = 0;

    /**
     * 实例化一个框架适配器.
     */
    public VideoSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, String item, ViewHolder holder) {
        SpinnerViewHolder h = (SpinnerViewHolder)holder;
        // Both branches set a color, because a recycled row may still carry the other one.
        if(selectedIndex == position) {
            h.label.setTextColor(getContext().getResources().getColor(R.color.competition_blue));
        }
        else {
            h.label.setTextColor(getContext().getResources().getColor(R.color.grey));
        }
        h.label.setText(item);
    }

    @Override
    protected void registerItemTypes(List<ItemType> result) {
        result.add(new ItemType(R.layout.layout_video_spinner, SpinnerViewHolder.class));
    }

    /**
     * 设置被选中的项
     */
    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; colors change the next time bindView runs for each row.
        this.selectedIndex = selectedIndex;
    }
}
