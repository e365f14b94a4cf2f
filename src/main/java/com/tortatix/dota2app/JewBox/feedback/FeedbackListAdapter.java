/*
 * Binds each FeedbackBean to an item_feedback row showing the avatar, user name, time text, device
 * type, title, comment and approve counts, and a nested grid of small pictures. When an item has
 * small pictures, the grid gets its own SmallPicsAdapter, which reads that item's picture list
 * from getItems() at the same position. Tapping a picture, or an empty spot in the grid, opens
 * FeedbackDetailActivity for that item. Rows are recycled, so every bind either installs a new
 * picture adapter or clears the old one.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.InvalidTouchGridView;

import java.util.List;

public class FeedbackListAdapter extends BaseListAdapter<FeedbackBean> {

    /**
     * Used to build picture cell views, convert dp sizes and launch the detail screen from the
     * click listeners.
     */
    private Context context;

    public FeedbackListAdapter(Context context, ListView listView) {
        super(context);
        this.context = context;
    }


    @Override
    protected void bindView(int position, FeedbackBean data, ViewHolder baseHolder) {
        // The base adapter creates holders from the type registered in registerItemTypes, so this
        // cast holds while that stays the only type.
        FeedbackViewHolder holder = (FeedbackViewHolder) baseHolder;

        //用户头像
        ImageLoader2.loadImage(data.getHeadicon(), holder.thumbnail, getContext(), R.drawable.default60x60);
        //用户名
        holder.name.setText(data.getUsername());
        holder.time.setText(data.getCreatetimeDesc());
        //设备类型
        holder.platform.setText(data.getDevicetype());
        //反馈标题
        holder.title.setText(data.getTitle());
        //反馈小照片
        if (getItems().get(position).getSmallPics() != null) {
            holder.pics.setAdapter(new SmallPicsAdapter(position));
            holder.pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The id is turned into a String by concatenation; the detail screen opens for
                    // the row's item whichever picture was tapped.
                    context.startActivity(FeedbackDetailActivity.getStartIntent(context, "" + getItems().get(position).getId(), getItems().get(position).getSid()));
                }
            });
            // Touches that land outside any picture cell also open the detail screen, so the whole
            // picture area leads to the item.
            holder.pics.setOnTouchInvalidPositionListener(new InvalidTouchGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int i) {
                    context.startActivity(FeedbackDetailActivity.getStartIntent(context, "" + getItems().get(position).getId(), getItems().get(position).getSid()));
                    return false;
                }
            });
        } else {
            holder.pics.setAdapter(null);
        }
        // The empty-string prefix turns each count into a String before it reaches setText.
        holder.comment.setText("" + data.getCommentNumber());
        holder.like.setText("" + data.getApproveNumber());
    }

    /**
     * Feeds one row's small pictures to the nested grid. It takes the picture list of the item at
     * the given position when it is built, so each bind creates a fresh instance.
     */
    private class SmallPicsAdapter extends BaseAdapter {
        private List<String> pics;
        private int position;

        /**
         * Cell size in dp, converted to pixels with CommonUtils.dpToPx when a cell view is first
         * created.
         */
        private static final int IMAGE_WIDTH = 100;
        private static final int IMAGE_HEIGHT = 90;

        public SmallPicsAdapter(int position) {
            this.position = position;
            pics = getItems().get(position).getSmallPics();
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int i) {
            return pics.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            ImageHolder holder;
            // Only a missing convertView gets a new ImageView, with a fixed pixel size and FIT_XY
            // scaling that stretches each picture to exactly that box. Reused views carry their
            // ImageHolder in the tag.
            if (convertView == null) {
                int imageWidth = CommonUtils.dpToPx(context, IMAGE_WIDTH);
                int imageHeight = CommonUtils.dpToPx(context, IMAGE_HEIGHT);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder = new ImageHolder();
                holder.image = imageView;
                imageView.setTag(holder);
                convertView = imageView;
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            // The placeholder shows until the picture at this index has loaded.
            ImageLoader2.loadImage(pics.get(index), holder.image, getContext(), R.drawable.default128x96);
            return convertView;
        }

        private class ImageHolder {
            public ImageView image;
        }
    }


    @Override
    protected void registerItemTypes(List<ItemType> types) {
        // The single row type: item_feedback inflated with FeedbackViewHolder, whose @ViewId
        // fields name the views inside that layout.
        types.add(new ItemType(R.layout.item_feedback, FeedbackViewHolder.class));
    }

    private static class FeedbackViewHolder extends ViewHolder {
        @ViewId(R.id.thumbnail)
        public ImageView thumbnail;
        @ViewId(R.id.name)
        public TextView name;
        @ViewId(R.id.time)
        public TextView time;
        @ViewId(R.id.platform)
        public TextView platform;
        @ViewId(R.id.title)
        public TextView title;
        @ViewId(R.id.pics)
        public InvalidTouchGridView pics;
        @ViewId(R.id.comment)
        public TextView comment;
        @ViewId(R.id.like)
        public TextView like;
    }
}
