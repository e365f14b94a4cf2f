/*
 * Adapts ListItemBean entries to three row layouts in a news list. Each item's getNewsType value
 * is its view type, and bindView hands the row to the matching holder class, which fills its
 * annotated views. The rows are a standard news row with picture, label, date and video mark; a
 * topic row with a cover image and a strip of clickable subtopic pictures; or a topic row showing
 * only a strip of pictures. Holders are reused across rows, so each bindItem resets what the
 * previous item left, and read status is applied to the text colors through ReadStatusHelper.
 */
package com.tortatix.dota2app.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.provider.ReadStatusHelper;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.widget.ClickablePicture;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.news.bean.TopicInfoImp;

import java.util.List;

public class NewsListAdapter extends BaseListAdapter<ListItemBean> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getNewsType();
    }

    @Override
    protected void bindView(int position, ListItemBean item, ViewHolder holder) {
        bindHolder(position, item, holder);
    }

    private void bindHolder(int position, ListItemBean item, ViewHolder holder) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ((NewsItemHolder) holder).bindItem(item, getContext());
                break;
            case 1:
                ((SubtopicHolder) holder).bindItem(item, getContext());
                break;
            case 2:
                ((PicsHolder) holder).bindItem(item, getContext());
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> items) {
        items.add(new ItemType(R.layout.item_news, NewsItemHolder.class));
        items.add(new ItemType(R.layout.item_news_subtopic, SubtopicHolder.class));
        items.add(new ItemType(R.layout.item_news_pics, PicsHolder.class));
    }

    /**
     * Common base so each row kind binds itself from the item and a Context, which is used for
     * image loading and for launching detail pages.
     */
    public abstract static class NewsHolder extends ViewHolder {
        public abstract void bindItem(ListItemBean item, Context context);
    }

    public static class NewsItemHolder extends NewsHolder {

        @ViewId(value = R.id.pic)
        public ImageView pic;

        @ViewId(value = R.id.title)
        public TextView title;

        @ViewId(value = R.id.hint)
        public TextView hint;

        @ViewId(value = R.id.desc)
        public TextView desc;

        @ViewId(value = R.id.date)
        public TextView date;
        @ViewId(value = R.id.videoMark)
        public ImageView videoMark;

        @Override
        public void bindItem(ListItemBean item, Context context) {
            // Concatenating with an empty string shows a null field as the text null instead of
            // throwing.
            title.setText(item.getTitle() + "");
            desc.setText(item.getDesc() + "");

            ImageLoader2.display(item.getPic(), pic, context);

            // Known type codes map to a short label; a type that is non-empty but not listed sets
            // an empty label.
            String typeName = "";
            if (TextUtils.isEmpty(item.getType())) {
                hint.setVisibility(View.GONE);
            } else {
                if (item.getType().equals("govnews")) {
                    typeName = "新闻";
                } else if (item.getType().equals("vernews")) {
                    typeName = "公告";
                } else if (item.getType().equals("matchnews")) {
                    typeName = "赛事";
                } else if (item.getType().equals("medianews")) {
                    typeName = "媒体";

                }
                hint.setText(typeName);
            }

            date.setText(item.getDate() + "");

            // Both branches set visibility, so a recycled row never keeps the mark from a previous
            // video item.
            if (item.getIsVideo()) {
                videoMark.setVisibility(View.VISIBLE);
            } else {
                videoMark.setVisibility(View.GONE);
            }

            // Applied after the text is set, passing hasRead with title, desc and hint so all
            // three follow the read state.
            ReadStatusHelper.getInstance().applyTitleColor(item.hasRead, title, desc, hint);

        }
    }

    public static class SubtopicHolder extends NewsHolder {
        @ViewId(value = R.id.top_pic)
        public ImageView topPic;
        @ViewId(value = R.id.title)
        public TextView title;
        @ViewId(value = R.id.pic_layout)
        public LinearLayout picLayout;

        @Override
        public void bindItem(ListItemBean item, final Context context) {
            title.setText(item.getTopicinfo().getTitle() + "");
            ReadStatusHelper.getInstance().applyTitleColor(item.hasRead, title);
            ImageLoader2.display(item.getTopicinfo().getPic(), topPic, context, R.drawable.default128x96);
            // Only a non-empty subtopic list rebuilds the picture strip.
            if (item.getTopicinfo() != null && item.getTopicinfo().getSubtopic() != null && item.getTopicinfo().getSubtopic().size() > 0) {
                final List<TopicInfoImp.SubTopic> subtopics = item.getTopicinfo().getSubtopic();
                int size = subtopics.size();
                if (size > 0) {
                    // Old pictures are removed before new ones are added because the holder and
                    // its layout are reused; without this, a recycled row would keep the previous
                    // item's pictures and the addView indexes would shift.
                    if (picLayout.getChildCount() != 0)
                        picLayout.removeAllViews();
                    for (int i = 0; i < subtopics.size(); i++) {
                        // Each picture fills its slot at a fixed height of 80dp converted to
                        // pixels, with 3dp side margins.
                        final ClickablePicture picture = new ClickablePicture(context).setMarginDp(3, 0, 3, 0).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 80.0F));
                        picture.setText(subtopics.get(i).getTitle());
                        // index and the final subtopics list are captured, so each picture opens
                        // its own subtopic's url and title in DetailWebViewActivity rather than
                        // using the last value of i.
                        final int index = i;
                        picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(DetailWebViewActivity.createIntent(context, subtopics.get(index).getUrl(), subtopics.get(index).getTitle()));
                            }
                        });
                        ImageLoader2.display(subtopics.get(i).getPic(), picture.getImageView(), context, R.drawable.default128x96);
                        picLayout.setGravity(Gravity.CENTER);
                        // Each picture gets layout weight 1 against a weight sum of 3, so spare
                        // width is shared as if the strip holds three pictures; with fewer, part
                        // of the row stays empty.
                        picLayout.setWeightSum(3);
                        picLayout.addView(picture.getHolderView(), i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    }
                }
            }
        }
    }

    public static class PicsHolder extends NewsHolder {

        @ViewId(value = R.id.title)
        public TextView title;
        @ViewId(value = R.id.pic_layout)
        public LinearLayout picLayout;

        @Override
        public void bindItem(ListItemBean item, final Context context) {
            title.setText(item.getTopicinfo().getTitle() + "");
            ReadStatusHelper.getInstance().applyTitleColor(item.hasRead, title);
            // Same rebuild as the subtopic strip, but from plain picture URLs, with no text, no
            // click handling and no cover image.
            if (item.getTopicinfo() != null && item.getTopicinfo().getPics() != null) {
                List<String> pics = item.getTopicinfo().getPics();
                int size = pics.size();
                if (size > 0) {
                    if (picLayout.getChildCount() != 0)
                        picLayout.removeAllViews();
                    for (int i = 0; i < pics.size(); i++) {
                        final ClickablePicture picture = new ClickablePicture(context).setMarginDp(3, 0, 3, 0).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 80.0F));
                        picture.hideSecondView();
                        ImageLoader2.display(pics.get(i), picture.getImageView(), context, R.drawable.default128x96);
                        picLayout.setGravity(Gravity.CENTER);
                        picLayout.setWeightSum(3);
                        picLayout.addView(picture.getHolderView(), i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    }
                }
            }
        }
    }
}
