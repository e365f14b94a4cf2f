/*
 * Opens a tapped news item. Video items may ask for confirmation first. openNewsDetail then picks
 * the feedback screen, an action handled by GalleryBeanHelper, or a web detail page. For the web
 * path it also restyles the tapped row through reportClick and records the read state with the
 * shared ReadStatusHelper.
 */
package com.tortatix.dota2app.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tortatix.dota2app.JewBox.feedback.FeedbackActivity;
import com.tortatix.dota2app.common.provider.ListItemClickListener;
import com.tortatix.dota2app.common.provider.ReadStatusHelper;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.bean.ListItemBean;

public class OnNewsListItemClick implements ListItemClickListener {

    private Context context;
    ReadStatusHelper statistics;

    public OnNewsListItemClick(Context c) {
        this.context = c;
        this.statistics = ReadStatusHelper.getInstance();
    }

    @Override
    public void onItemClick(ListItemBean item, View view) {
        // Only items flagged as video go through showConfirmDialog; the rest open at once.
        if (item.getIsVideo()) {
            showConfirmDialog("确认观看视频",
                    "当前网络环境为非WIFI环境，加载视频可能耗费很大流量，您确认要观看视频么？"
                    , item, view);
        } else {
            openNewsDetail(item, view);
        }
    }

    private void showConfirmDialog(String title, String message, final ListItemBean item, final View view) {
        // The dialog appears only when CommonUtils.isWifiSwitchOn returns true; otherwise the item
        // opens without asking. The negative button does nothing beyond closing the dialog.
        if (CommonUtils.isWifiSwitchOn(context)) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openNewsDetail(item, view);
                        }
                    })
                    .setNegativeButton("还是算了吧。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            openNewsDetail(item, view);
        }
    }

    public void openNewsDetail(ListItemBean item, View view) {
        // Items whose url equals one fixed event address open the feedback screen; this check
        // comes before all others.
        if (item.getUrl().equals("http://event.game-portal.example/portal/appview/index/")) {
            Intent intent = FeedbackActivity.getStartIntent(context);
            context.startActivity(intent);
        } else if (item.getActionInfo() != null && !TextUtils.isEmpty(item.getActionInfo().action)) {
            new GalleryBeanHelper(context).handleItemClick(item);
        } else {
            String extra = JsonHelper.objectToJson(item);
            // News types 1 and 2 open their topic's url and title instead of the item's own. If
            // the topic or its url is missing, nothing opens, yet the row is still restyled and
            // marked read below.
            if (item.getNewsType() == 1 || item.getNewsType() == 2) {
                if (item.getTopicinfo() != null && !TextUtils.isEmpty(item.getTopicinfo().getUrl())) {
                    context.startActivity(DetailWebViewActivity.createCollectItemIntent(context,
                            item.getTopicinfo().getUrl(),
                            item.getTopicinfo().getTitle(),
                            item.getPic(),
                            item.getDesc(),
                            extra,
                            UrlHelper.getCollectId(item.getTopicinfo().getUrl()),
                            "3", item));
                }
            } else {
                context.startActivity(DetailWebViewActivity.createCollectItemIntent(context,
                        item.getUrl(),
                        item.getTitle(),
                        item.getPic(),
                        item.getDesc(),
                        extra,
                        UrlHelper.getCollectId(item.getUrl()),
                        "3", item));
            }
            reportClick(view);
            statistics.postMarkRead(item);
        }
    }

    /**
     * The view's tag tells which row holder it is. Each of the three holder kinds passes its own
     * text views to applyTitleColor(true, ...), and any other or missing tag is ignored.
     */
    public void reportClick(View view) {
        if (view != null && view.getTag() != null) {
            if (view.getTag() instanceof NewsListAdapter.NewsItemHolder) {
                NewsListAdapter.NewsItemHolder holder = (NewsListAdapter.NewsItemHolder) view.getTag();
                statistics.applyTitleColor(true, holder.title, holder.desc,
                        holder.date, holder.hint);
            } else if (view.getTag() instanceof NewsListAdapter.SubtopicHolder) {
                NewsListAdapter.SubtopicHolder holder = (NewsListAdapter.SubtopicHolder) view.getTag();
                statistics.applyTitleColor(true, holder.title);
            } else if (view.getTag() instanceof NewsListAdapter.PicsHolder) {
                NewsListAdapter.PicsHolder holder = (NewsListAdapter.PicsHolder) view.getTag();
                statistics.applyTitleColor(true, holder.title);
            }
        }
    }
}
