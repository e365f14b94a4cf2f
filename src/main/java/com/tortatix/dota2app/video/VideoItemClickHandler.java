/*
 * Routes a tap on a video list item. Unless directOpen is set, an item whose category
 * VideoTabs.isKnownTab accepts opens a VideoListActivity for its second-level id. Every other tap
 * goes through confirmThenOpen, which may ask first and then calls openItem. openItem branches on
 * the category. "直播" items start VideoDetailActivity by room id or URL, or toast the description
 * when both are empty. Items in other categories open DetailWebViewActivity and are then marked
 * read through ReadStatusHelper, both by recoloring the row and by postMarkRead.
 */
package com.tortatix.dota2app.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.common.provider.ListItemClickListener;
import com.tortatix.dota2app.common.provider.ReadStatusHelper;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;

/**
 * 处理视频列表点击事件
 */

public class VideoItemClickHandler implements ListItemClickListener {

    private Context   context;
    private String    category;
    /**
     * When true, the second-level list branch of onItemClick is skipped, so every tap reaches
     * confirmThenOpen.
     */
    private boolean   directOpen;
    ReadStatusHelper taskManager;


    public VideoItemClickHandler(Context context, String category, boolean directOpen) {
        this.context = context;
        this.category = category;
        this.directOpen = directOpen;
        taskManager = ReadStatusHelper.getInstance();
    }


    @Override
    public void onItemClick(final ListItemBean bean, final View view) {
        if (!directOpen && VideoTabs.isKnownTab(category)) {
            context.startActivity(VideoListActivity.newIntent(context, bean.getTitle(), bean.getTwoLevel_id()));
        } else {
            String title = "确认观看视频";
            String desc = "当前网络环境为非WIFI环境，加载视频可能耗费很大流量，您确认要观看视频么？";
            confirmThenOpen(title, desc, bean, view);
        }
    }


    private void confirmThenOpen(String title, String desc, final ListItemBean bean, final View view) {
       // When CommonUtils.isWifiSwitchOn returns false, the item opens at once. Only when it
       // returns true is the dialog shown, and openItem then runs only from the positive button.
       if(!CommonUtils.isWifiSwitchOn(context)){
           openItem(bean,view);


       }else{
           new AlertDialog.Builder(context).setTitle(title).setMessage(desc).setPositiveButton("确定", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   openItem(bean, view);
               }
           }).setNegativeButton("还是算了吧。", new DialogInterface.OnClickListener() {
               // The negative button adds no action; AlertDialog dismisses itself on any button
               // press.
               @Override
               public void onClick(DialogInterface dialog, int which) {
               }
           }).show();
       }

    }

    private void openItem(ListItemBean bean, View view) {
        if (category.equals("直播")) {
            // A room id takes precedence over the URL, so a live item that has both opens the
            // room.
            if (!StringUtils.isEmpty(bean.getRoomid())) {
                playLiveRoom(bean.getRoomid());
            } else if (TextUtils.isEmpty(bean.getUrl())) {
                // With neither a room id nor a URL nothing opens, and the item's description is
                // shown as a toast instead.
                Toast.makeText(context, bean.getDesc(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = VideoDetailActivity.createIntentForUrl(context,
                        bean.getUrl(), false);
                context.startActivity(intent);
            }
        } else {
            // The bean is passed twice, once serialized by JsonHelper.objectToJson and once as the
            // object itself. The collect id is derived from the video id by UrlHelper.
            context.startActivity(
                    DetailWebViewActivity.createFullIntent(context, bean.getUrl(), bean.getTitle(), bean.getThumbnail(),
                            bean.getDesc(), bean.getVideo_id(), JsonHelper.objectToJson(bean),
                            UrlHelper.getCollectId(bean.getVideo_id()), "4", bean));
            // Read marking happens only on this non-live branch, after the activity start is
            // requested.
            saveItemState(view);
            taskManager.postMarkRead(bean);
        }

    }

    private void playLiveRoom(String roomId) {
        Intent intent= VideoDetailActivity.createIntentForUrlWithLive(context, roomId,true, true);
        context.startActivity(intent);
    }

    public void saveItemState(View view){
        // A null view, or a tag that is not a VideoAdapter.ViewHolder, skips recoloring; the
        // caller's postMarkRead still records the read.
        if(view !=null&&view.getTag()!=null&&view.getTag()instanceof VideoAdapter.ViewHolder) {
            VideoAdapter.ViewHolder viewHolder= (VideoAdapter.ViewHolder) view.getTag();
            taskManager.applyTitleColor(true,viewHolder.title,viewHolder.hint,viewHolder.subTitle,viewHolder.bottomLeftText,viewHolder.bottomRightText);
        }
    }



}
