/*
 * Gives the base adapter one item type, the jewbox_grid_item layout paired with TileHolder, and
 * fills that holder for each position in bindView.
 */
package com.tortatix.dota2app.JewBox;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.bean.JewBoxInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

/**
 * The tiles of one box group: icon and title; the blank tiles that fill the last row show nothing.
 */
public class JewBoxInnerListAdapter extends BaseListAdapter<JewBoxInfo> {

    public JewBoxInnerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.jewbox_grid_item, TileHolder.class));
    }

    @Override
    protected void bindView(int position, JewBoxInfo item, ViewHolder holder) {
        TileHolder tileHolder = (TileHolder) holder;
        tileHolder.title.setText(item.getTitle());
        // A tile without a picture clears its icon, so a reused holder does not keep an earlier
        // tile's image.
        if (item.getPic() == null) {
            tileHolder.icon.setImageDrawable(null);
        } else {
            ImageLoader2.display(item.getPic(), tileHolder.icon, getContext());
        }
    }

    static class TileHolder extends ViewHolder {
        @ViewId(R.id.jewbox_item_icon)
        ImageView icon;
        @ViewId(R.id.jewbox_item_title)
        TextView title;
    }
}
