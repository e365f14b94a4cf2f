/*
 * List adapter for the thumbnail grid on the feedback detail screen: each item is an image URL,
 * and bindView loads it into the holder's DynamicImageView.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.content.Context;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.DynamicImageView;

import java.util.List;

public class FeedbackDetailPhotoAdapter extends BaseListAdapter<String> {
    public FeedbackDetailPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, String data, ViewHolder holder) {
        // A null URL loads nothing into the cell.
        if (data != null) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            ImageLoader2.loadImage(data, photoViewHolder.photoView, getContext());
        }
    }

    @Override
    protected int getItemLayout(int pos) {
        return R.layout.item_feedback_detail_photo;
    }

    @Override
    protected void registerItemTypes(List<ItemType> types) {
        // Only one item type is registered, with the same layout getItemLayout returns, so every
        // holder is a PhotoViewHolder and the cast in bindView holds.
        types.add(new ItemType(R.layout.item_feedback_detail_photo, PhotoViewHolder.class));
    }

    public static class PhotoViewHolder extends ViewHolder {
        @ViewId(value = R.id.photo_avatar)
        public DynamicImageView photoView;

    }
}
