/*
 * Backs the photo grid on the feedback form, with one cell per selected image path plus a trailing
 * add cell. A path cell shows a 60dp-square decoded thumbnail, cached by path, and a visible
 * delete icon. The add cell shows the add-photo drawable. Tapping a delete icon posts
 * REFRESH_DELETE_PHOTO with the cell position on the default EventBus, so the publishing screen
 * can remove that path.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.BitmapUtils;
import com.tortatix.dota2app.common.util.ViewId;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 发表意见反馈适配器
 */
public class PhotoGridAdapter extends BaseListAdapter<String> {

    /**
     * Keyed by file path, so re-binding a cell reuses the decoded thumbnail instead of decoding
     * the file again.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    @Override
    public int getCount() {
        // One extra cell for adding photos; with three paths the grid shows four cells.
        return super.getCount() + 1;
    }

    /**
     * The add cell has no path.
     */
    @Override
    public String getItem(int position) {
        // For example, with three paths, position 3 returns null, and bindView treats that as the
        // add cell.
        return position < super.getCount() ? super.getItem(position) : null;
    }

    public PhotoGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, String data, BaseListAdapter.ViewHolder baseHolder) {
        PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
        // Null or empty data marks the add cell.
        if (position < getCount() && !StringUtils.isEmpty(data)) {
            if (!bitmapCache.containsKey(data)) {
                //缩放并加载图片
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(data, DensityUtil.dip2px(getContext(), 60), DensityUtil.dip2px(getContext(), 60));
                holder.avatar.setImageBitmap(bitmap);
                bitmapCache.put(data, bitmap);
            } else {
                holder.avatar.setImageBitmap(bitmapCache.get(data));
            }
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.avatar.setImageResource(R.drawable.feed_add_photo);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // The listener is set on every cell, but the add cell's icon is gone, so only path cells
        // can post a delete.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the index into the selected paths, and the receiving screen
                // removes that index.
                EventBus.getDefault().post(new Event<Integer>(EventType.REFRESH_DELETE_PHOTO, position));
            }
        });
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_photo_grid;
    }

    @Override
    protected void registerItemTypes(List<ItemType> types) {
        types.add(new ItemType(R.layout.item_photo_grid, PhotoViewHolder.class));
    }

    public static class PhotoViewHolder extends ViewHolder {
        @ViewId(R.id.photo_avatar)
        public ImageView avatar;
        @ViewId(R.id.photo_delete_icon)
        public ImageView deleteIcon;
    }
}
