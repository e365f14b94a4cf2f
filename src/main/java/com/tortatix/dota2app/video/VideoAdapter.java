/*
 * Binds ListItemBean rows of the video section into one of two row layouts, picked by bigThumb.
 * bindView runs for every row. When category equals VideoTabs.LIVE it hands the row to
 * bindLiveItem. Otherwise it fills the title, the duration or update info, the thumbnail and a
 * category hint. For the 赛事, 集锦 and 解说 categories outside compact mode, it compares the item's
 * last_uped with the value last saved in VideoTableStore to decide on a red dot, then saves the
 * new value. category and bigThumb can be changed after construction, and both affect every later
 * bind.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.provider.ReadStatusHelper;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.db.bean.VideoItemBean;
import com.tortatix.dota2app.db.store.VideoTableStore;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends BaseListAdapter<ListItemBean> {

    /**
     * When true, bindView skips the red-dot lookup and save entirely.
     */
    private boolean isCompact = false; //是否精简布局
    /**
     * Holds the last_uped value seen for each two-level id; it is read and then overwritten on
     * every non-compact bind of a 赛事, 集锦 or 解说 row.
     */
    private VideoTableStore videoStore;
    /**
     * Read once in the constructor. Above 480, the date texts gain a 时间： or 更新于： label; at 480 or
     * below, only the bare date is shown.
     */
    private int screenWidth = 0;
    /**
     * A value equal to VideoTabs.LIVE routes rows to bindLiveItem. It stays null with the
     * two-argument constructor until setCategory is called.
     */
    private String category;//栏目名
    /**
     * Selects the row layout. For live rows it also decides which views receive the nickname,
     * title and viewer count, and whether white or grey icons are used.
     */
    private boolean bigThumb = false;

    /**
     * Leaves category null, so rows take the non-live path until setCategory is called.
     */
    public VideoAdapter(Context context, boolean isCompact) {
        super(context);
        this.isCompact = isCompact;
        screenWidth = ScreenUtils.getScreenWidth(context);
        videoStore = new VideoTableStore(context);
    }

    public VideoAdapter(Context context, boolean isCompact, String category) {
        super(context);
        this.isCompact = isCompact;
        screenWidth = ScreenUtils.getScreenWidth(context);
        this.category = category;
        videoStore = new VideoTableStore(context);
    }

    /**
     * Later blocks overwrite visibility set by earlier ones, so order matters. For example,
     * subTitle ends up visible only when the duration is exactly 0 and last_uped is above 0.
     */
    @Override
    protected void bindView(int index, ListItemBean itemBean, BaseListAdapter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Live rows return here, so none of the duration, hint or red-dot logic below runs for
        // them.
        if (VideoTabs.LIVE.equals(category)) {//直播
            bindLiveItem(index, itemBean, viewHolder);
            return;
        }
        holder.title.setText(itemBean.getTitle());
        if (itemBean.getDuration() > 0) {
            // The duration is divided by 1000 to get seconds, then split into seconds, minutes and
            // hours. For example, 3725000 gives 3725 s: secondTime 5, minuteNum 62, minuteTime 2,
            // hourTime 1, shown as 01:02:05.
            int durationStamp = Math.round(itemBean.getDuration() / 1000);
            int secondTime = durationStamp % 60;
            int minuteNum = (durationStamp - secondTime) / 60;
            int minuteTime = minuteNum % 60;
            int hourTime = (minuteNum - minuteTime) / 60;
            // Adding 100 and dropping the first character pads each part to two digits. For
            // example, 5 becomes "105" and then "05". This only works for values 0 to 99.
            holder.bottomLeftText.setText("时长：" + String.valueOf(hourTime + 100).substring(1)
                    + ":" + String.valueOf(minuteTime + 100).substring(1)
                    + ":" + String.valueOf(secondTime + 100).substring(1));
            holder.bottomLeftText.setVisibility(View.VISIBLE);
            // Video rows show the creation date as month-day, with a label only on screens wider
            // than 480.
            holder.bottomRightText.setText(screenWidth > 480 ? "时间：" + DateFormat.format("MM-dd", new Date(itemBean.getCreated()))
                    : DateFormat.format("MM-dd", new Date(itemBean.getCreated())));
            holder.bottomRightText.setVisibility(View.VISIBLE);
        } else {
            // For a duration of 0 or less, rows with an update time show description, video count
            // and update date. Rows without one show only the description, in bottomLeftText.
            long updateTime = itemBean.getLast_uped();
            if (updateTime > 0) {
                holder.subTitle.setText(itemBean.getDesc());
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.bottomLeftText.setText("视频数(" + itemBean.getTotal() + ")");
                holder.bottomLeftText.setVisibility(View.VISIBLE);
                holder.bottomRightText.setText(screenWidth > 480 ? "更新于：" + DateFormat.format("yyyy-MM-dd", new Date(updateTime))
                        : DateFormat.format("yyyy-MM-dd", new Date(updateTime)));
                holder.bottomRightText.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLeftText.setText(itemBean.getDesc());
                holder.bottomLeftText.setVisibility(View.VISIBLE);
                holder.subTitle.setVisibility(View.GONE);
                holder.bottomRightText.setVisibility(View.GONE);
            }
        }
        // Runs after the branch above and decides subTitle for the non-live path. Only a duration
        // of exactly 0 with last_uped above 0 keeps it visible; a negative duration with an update
        // time hides it again here.
        if (itemBean.getDuration() == 0 && itemBean.getLast_uped() > 0) {
            holder.subTitle.setText(itemBean.getDesc());
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.bottomLeftText.setText("视频数(" + itemBean.getTotal() + ")");
            holder.bottomRightText.setText(
                    screenWidth > 480 ? "更新于：" + DateFormat.format("yyyy-MM-dd", new Date(itemBean.getLast_uped()))
                            : DateFormat.format("yyyy-MM-dd", new Date(itemBean.getLast_uped())));
        } else {
            holder.subTitle.setVisibility(View.GONE);
        }
        // The thumbnail is loaded unconditionally here, while bindLiveItem loads only non-empty
        // thumbnails.
        ImageLoader2.display(itemBean.getThumbnail(), holder.picture, getContext());
        String string = "";
        // cid 2, 3 and 4 map to the 集锦, 赛事 and 解说 labels. Any other cid leaves the empty string,
        // and the hint is hidden with INVISIBLE, which keeps its space in the row.
        switch (itemBean.getCid()) {
            case 2:
                string = VideoTabs.HIGHLIGHTS;
                break;
            case 3:
                string = VideoTabs.MATCH;
                break;
            case 4:
                string = VideoTabs.COMMENTARY;
                break;
        }
        if (string.equals("")) {
            holder.hint.setVisibility(View.INVISIBLE);
        } else {
            holder.hint.setText(string);
            holder.hint.setVisibility(View.VISIBLE);
            ReadStatusHelper.getInstance().applyTitleColor(itemBean.hasRead, holder.hint);
        }
        // hasRead is passed to ReadStatusHelper for these views after their texts are set. The
        // hint receives it above, and only when it is shown.
        ReadStatusHelper.getInstance().applyTitleColor(itemBean.hasRead,
                holder.title, holder.bottomLeftText, holder.bottomRightText, holder.subTitle);
        if (VideoTabs.LIVE.equals(category)) {
            if (!StringUtils.isEmpty(itemBean.getRoomid())) {
                if (!StringUtils.isEmpty(itemBean.getNickname())) {
                    holder.subTitle.setText(itemBean.getNickname());
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(itemBean.getDescription())) {
                    holder.subTitle.setText(itemBean.getDescription());
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitle.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(itemBean.getOnline())) {
                    holder.bottomLeftText.setText("在线人数: " + itemBean.getOnline());
                    holder.bottomLeftText.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLeftText.setVisibility(View.GONE);
                }
            } else {
                if (!StringUtils.isEmpty(itemBean.getDesc())) {
                    holder.subTitle.setText(itemBean.getDesc());
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitle.setVisibility(View.GONE);
                }
                holder.bottomLeftText.setVisibility(View.GONE);
            }
        }

        // An item counts as updated when its last_uped is newer than the stored one. The current
        // value is saved right after the comparison, so the dot appears on the first bind after a
        // change and is gone on the next bind of the same row. For example, stored 100 and item
        // 150 shows the dot and then stores 150; saving before comparing would hide it every time.
        if (!isCompact) {
            if (!StringUtils.isEmpty(category)) {
                switch (category) {
                    case VideoTabs.MATCH_ALIAS://赛事
                    case VideoTabs.HIGHLIGHTS://集锦
                    case VideoTabs.COMMENTARY://解说
                        try {
                            VideoItemBean storeBean = videoStore.findById(itemBean.getTwoLevel_id());
                            if (storeBean != null) {
                                if (itemBean.getLast_uped() > storeBean.last_uped) {
                                    holder.redDot.setVisibility(View.VISIBLE);
                                } else {
                                    holder.redDot.setVisibility(View.GONE);
                                }
                            } else {
                                holder.redDot.setVisibility(View.GONE);
                            }
                            videoStore.save(new VideoItemBean(itemBean.getTwoLevel_id(), itemBean.getLast_uped()));
                        } catch (SQLException e) {
                            holder.redDot.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        break;
                    // Other categories, such as 最新 or 视频, never show the dot. In compact mode, or
                    // with an empty category, the dot's visibility is not touched here.
                    default:
                        holder.redDot.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * An empty roomid hides subTitle and bottomLeftText and leaves the other views as they were.
     * With bigThumb, the nickname goes to title, the room title to bottomRightText and the viewer
     * count to subTitle, all with white icons. Without bigThumb, the nickname goes to subTitle,
     * the title to title and the count to bottomLeftText, with grey icons.
     */
    private void bindLiveItem(int position, ListItemBean itemBean, BaseListAdapter.ViewHolder viewHolder) {
        ViewHolder mHolder = (ViewHolder) viewHolder;
        if (!StringUtils.isEmpty(itemBean.getRoomid())) {
            if (!StringUtils.isEmpty(itemBean.getThumbnail())) {
                ImageLoader2.display(itemBean.getThumbnail(), mHolder.picture, getContext());
            }
            if (!StringUtils.isEmpty(itemBean.getNickname())) {
                // The leading space is the character that the ImageSpan over index 0 to 1
                // replaces, so the icon sits before the nickname without covering its first
                // letter.
                SpannableString content = new SpannableString( " " + itemBean.getNickname());//用空格撑大空间
                Drawable drawable = getContext().getResources().getDrawable(
                        bigThumb ? R.drawable.live_icon_host_white : R.drawable.live_icon_host_grey);
                // The icon is bounded to a square whose side is the drawable's intrinsic width.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start would join the span, while
                // text after the icon character stays outside it.
                content.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (bigThumb) {
                    mHolder.title.setText(content);
                    mHolder.title.setVisibility(View.VISIBLE);
                } else {
                    mHolder.subTitle.setText(content);
                    mHolder.subTitle.setVisibility(View.VISIBLE);
                }
            }
            if (!StringUtils.isEmpty(itemBean.getTitle())) {
                if (bigThumb) {
                    mHolder.bottomRightText.setText(itemBean.getTitle());
                    mHolder.bottomRightText.setVisibility(View.VISIBLE);
                } else {
                    mHolder.title.setText(itemBean.getTitle());
                    mHolder.title.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.bottomRightText.setVisibility(View.GONE);
            }
            // The viewer count uses the same leading-space icon pattern. When the count is empty,
            // subTitle is hidden in both layouts.
            if (!StringUtils.isEmpty(itemBean.getOnline())) {
                SpannableString content = new SpannableString(" " + itemBean.getOnline());
                Drawable drawable = getContext().getResources().getDrawable(
                        bigThumb ? R.drawable.live_icon_count_white : R.drawable.live_icon_count_grey);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                content.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (bigThumb) {
                    mHolder.subTitle.setText(content);
                    mHolder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    mHolder.bottomLeftText.setText(content);
                    mHolder.bottomLeftText.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.subTitle.setVisibility(View.GONE);
            }
            // The platform always goes to hint, whose background is transparent over the big
            // thumbnail and white in the small row.
            if (!StringUtils.isEmpty(itemBean.getPlatform())) {
                SpannableString content = new SpannableString(" " + itemBean.getPlatform());
                Drawable drawable = getContext().getResources().getDrawable(
                        bigThumb ? R.drawable.live_icon_anchor_white : R.drawable.live_icon_anchor_grey);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                content.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mHolder.hint.setText(content);
                mHolder.hint.setVisibility(View.VISIBLE);
                if (bigThumb) {
                    mHolder.hint.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    mHolder.hint.setBackgroundColor(Color.WHITE);
                }
            } else {
                mHolder.hint.setVisibility(View.GONE);
            }
        } else {
            mHolder.subTitle.setVisibility(View.GONE);
            mHolder.bottomLeftText.setVisibility(View.GONE);
        }
        // In the small layout bottomRightText ends up hidden in every case.
        if (!bigThumb) {
            mHolder.bottomRightText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same layout that registerItemTypes registers for the current bigThumb value.
     */
    @Override
    protected int getItemLayout(int index) {
        return bigThumb ? R.layout.item_video_bigthumb : R.layout.item_video;
    }

    /**
     * Registers exactly one ItemType, whose layout follows bigThumb at the time of the call and is
     * paired with this adapter's ViewHolder.
     */
    @Override
    protected void registerItemTypes(List<ItemType> list) {
        if (bigThumb){
            list.add(new ItemType(R.layout.item_video_bigthumb, ViewHolder.class));
        }else{
            list.add(new ItemType(R.layout.item_video, ViewHolder.class));
        }
    }

    public static class ViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(id = R.id.pic)
        public ImageView picture;

        @ViewId(id = R.id.title)
        public TextView title;

        @ViewId(id = R.id.hint)
        public TextView hint;

        @ViewId(id = R.id.subTitle)
        public TextView subTitle;

        @ViewId(id = R.id.bottomLeftTxt)
        public TextView bottomLeftText;

        @ViewId(id = R.id.bottomRightTxt)
        public TextView bottomRightText;

        /**
         * Only bindView's red-dot step changes this view.
         */
        @ViewId(id = R.id.red_dot)
        public ImageView redDot;
    }

    /**
     * This changes getItemLayout and registerItemTypes as well as how live rows are bound.
     */
    public void setBigThumb(boolean bigThumb) {
        this.bigThumb = bigThumb;
    }

    /**
     * The 视频 page switches its category with its filter grid.
     */
    public void setCategory(String category) {
        this.category = category;
    }

}
