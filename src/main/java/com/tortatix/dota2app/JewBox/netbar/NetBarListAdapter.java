/*
 * Binds a list of internet cafe beans to rows of a single layout, each showing name, street
 * address, optional distance, machine count and a small cover image. registerItemTypes declares
 * the only row type, and bindView hands each item to fillViewHolder through the matching holder.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;

import java.util.List;

public class NetBarListAdapter extends BaseListAdapter<NetBarDetailBean> {

    public NetBarListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, NetBarDetailBean itemData, ViewHolder viewHolder) {
        // The cast holds because registerItemTypes registers only this holder class.
        fillViewHolder((NetBarListViewHolder) viewHolder, itemData);

    }

    private void fillViewHolder(NetBarListViewHolder viewHolder, NetBarDetailBean itemData) {
        // Concatenating an empty string turns the value into text, so a null name or address shows
        // as "null".
        viewHolder.titleText.setText(itemData.getCafe_name() + "");
        viewHolder.subTitleText.setText(itemData.getAddress_detail() + "");
        // Unlike the detail screen, there is no space before the unit, so 0.8 shows as "0.8KM"; an
        // empty distance hides the view.
        if (!StringUtils.isEmpty(itemData.getDistance())) {
            viewHolder.hintText.setText(itemData.getDistance() + "KM");
            viewHolder.hintText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hintText.setVisibility(View.GONE);
        }
        viewHolder.bottomLeftText.setText("规模" + itemData.getMachine_count());
        ImageLoader2.displayImage(itemData.getCafe_face_img_small(), viewHolder.picImage, getContext());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.netbar_list_item, NetBarListViewHolder.class));
    }

    /**
     * The fields are filled from the row layout through their ViewId annotations.
     */
    static class NetBarListViewHolder extends ViewHolder {
        @ViewId(R.id.pic)
        public ImageView picImage;
        @ViewId(R.id.title)
        public TextView titleText;
        @ViewId(R.id.subTitle)
        public TextView subTitleText;
        @ViewId(R.id.bottomLeftTxt)
        public TextView bottomLeftText;
        @ViewId(R.id.hint)
        public TextView hintText;


    }
}
