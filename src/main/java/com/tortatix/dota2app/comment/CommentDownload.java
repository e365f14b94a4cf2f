/*
 * Each method builds a new parameter map with the app id and the user id and adds its own fields.
 * It then signs the map with ApiConfig.sign and sends it to its endpoint through a new
 * DownloaderTemplate, which returns the reply as a Result of the given type. The class keeps no
 * state apart from the context, so callers can make a new instance for each call, as the comment
 * list fragment does.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.comment.bean.CommentResult;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.ApiConfig;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.person.comment.CommentListParams;
import com.tortatix.dota2app.person.comment.CommentStatus;

import java.util.HashMap;

/**
 * The comment server: lists, posting, deleting, likes, the user's own comments and the new-reply
 * status. Parameter names follow the comment's JSON fields.
 */
public class CommentDownload {
    /**
     * One fixed endpoint per operation; each method sends its request only to its own endpoint.
     */
    private final String commentListUrl = "http://msgpush.portal.example/api/comment/list";
    private final String commentSaveUrl = "http://msgpush.portal.example/api/comment/save";
    private final String commentDeleteUrl = "http://msgpush.portal.example/api/comment/delete";
    private final String commentApproveUrl = "http://msgpush.portal.example/api/comment/approve";
    private final String selfCommentUrl = "http://msgpush.portal.example/api/comment/self";
    private final String replyStatusUrl = "http://msgpush.portal.example/api/comment/replyStatus";

    private Context context;

    public CommentDownload(Context context) {
        this.context = context;
    }

    /**
     * Hot and newest comments on one content item; a null cursor asks for the first page.
     */
    public Result<CommentResult> getCommentList(String uid, String contentId, String lastId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        params.put("contentid", contentId);
        // A null cursor is sent as "0", the value used to ask for the first page.
        params.put("lastId", lastId == null ? "0" : lastId);
        // Signing is always the last step, after every parameter has been put in the map.
        ApiConfig.sign(params);
        return new DownloaderTemplate<CommentResult>(context).getResultWithParams(params, commentListUrl,
                new TypeToken<Result<CommentResult>>() {
                });
    }

    /**
     * Posts a comment on a content item, or a reply when replyId is not empty.
     */
    public Result<Void> saveComment(String uid, String steamId, String comment, String contentId,
                                    String contentType, String contentTitle, String contentUrl,
                                    String replyId, String extend) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        params.put("steamid", steamId);
        params.put("comment", comment);
        params.put("contentid", contentId);
        params.put("contentType", contentType);
        params.put("contentitle", contentTitle);
        params.put("contenturl", contentUrl);
        // A null value is passed through unchanged here, since HashMap accepts null values.
        params.put("replyid", replyId);
        params.put("extend", extend);
        ApiConfig.sign(params);
        return new DownloaderTemplate<Void>(context).getResultWithParams(params, commentSaveUrl,
                new TypeToken<Result<Void>>() {
                });
    }

    public Result<Void> deleteComment(String uid, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        params.put("commentid", commentId);
        ApiConfig.sign(params);
        return new DownloaderTemplate<Void>(context).getResultWithParams(params, commentDeleteUrl,
                new TypeToken<Result<Void>>() {
                });
    }

    public Result<Void> approveComment(String uid, String commentId, String deviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        params.put("commentid", commentId);
        // A like sends the device id along with the user id.
        params.put("deviceid", deviceId);
        ApiConfig.sign(params);
        return new DownloaderTemplate<Void>(context).getResultWithParams(params, commentApproveUrl,
                new TypeToken<Result<Void>>() {
                });
    }

    /**
     * The user's own comments ("true") or the replies to them ("false"), after the cursor.
     */
    public Result<CommentListParams> getSelfCommentList(String uid, String lastId, String isOwner) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        // Unlike getCommentList, a null lastId is put as it is and not replaced by "0".
        params.put("lastId", lastId);
        params.put("isOwner", isOwner);
        ApiConfig.sign(params);
        return new DownloaderTemplate<CommentListParams>(context).getResultWithParams(params, selfCommentUrl,
                new TypeToken<Result<CommentListParams>>() {
                });
    }

    /**
     * Whether replies newer than replyTime have come in (status "1").
     */
    public Result<CommentStatus> getReplyStatus(String uid, String replyTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        // The reply time is sent under the key "createtime".
        params.put("createtime", replyTime);
        ApiConfig.sign(params);
        return new DownloaderTemplate<CommentStatus>(context).getResultWithParams(params, replyStatusUrl,
                new TypeToken<Result<CommentStatus>>() {
                });
    }
}
