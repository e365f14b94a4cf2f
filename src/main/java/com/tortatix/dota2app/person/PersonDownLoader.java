/*
 * Wraps the person tab's network calls and its local collection table behind one object. Every
 * public method builds a request, hands it to a new DownloaderTemplate bound to the stored
 * Context, and returns the parsed Result. The static listing calls fetch a URL with a bare
 * TypeToken. The account, favorite and notification calls instead put their fields into a HashMap,
 * pass it to ApiConfig.sign, and post it with a TypeToken of the wrapping Result. Collected items
 * come from CollectTableStore and become ListItemBean rows. The constructor must run first,
 * because it creates the store and InfoBeanHelper that loadCollects depends on.
 */
package com.tortatix.dota2app.person;

import android.content.Context;

import com.syvetro.util.Md5Utils;
import com.syvetro.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.combat.bean.FavoriteInfo;
import com.tortatix.dota2app.JewBox.combat.bean.StatusBean;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.ApiConfig;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.bean.AccountStats;
import com.tortatix.dota2app.person.bean.ChargeInfo;
import com.tortatix.dota2app.person.bean.CollectResponse;
import com.tortatix.dota2app.person.bean.CollectResult;
import com.tortatix.dota2app.person.bean.FriendListResponse;
import com.tortatix.dota2app.person.bean.ImageListResponse;
import com.tortatix.dota2app.person.bean.ItemListResponse;
import com.tortatix.dota2app.person.bean.MessageRecord;
import com.tortatix.dota2app.person.bean.StatusResponse;
import com.tortatix.dota2app.person.bean.UserInfo;
import com.tortatix.dota2app.person.bean.WallPaPerInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersonDownLoader {

    private static final String bgCoverListUrl = "http://www.portal.example/app1/bgcover/list.html";

    private static final String wallPaperListUrl = "http://www.portal.example/app1/wallpaper/list.html";

    /**
     * Shared prefix for collectUpdateUrl and collectGetUrl, which are built from it by
     * concatenation, so it must stay declared above them.
     */
    private static final String collectBaseUrl = "http://db.portal.example/app/collect/";

    private static final String collectUpdateUrl = collectBaseUrl + "update";

    private static final String collectGetUrl = collectBaseUrl + "get";
    /**
     * Endpoints for the parameter-map calls. Each one is used by exactly one method, except
     * favoriteSaveUrl and favoriteDeleteUrl, which setFavorite chooses between.
     */
    private final String friendRecordUrl = "http://msgpush.portal.example/api/public/mrecord/queryList/friend";
    private final String favoriteSaveUrl = "http://msgpush.portal.example/api/public/favorite/save";
    private final String favoriteDeleteUrl = "http://msgpush.portal.example/api/public/favorite/delete";
    private final String favoriteStatusUrl = "http://msgpush.portal.example/api/public/favorite/status";
    private final String favoriteListUrl = "http://msgpush.portal.example/api/public/favorite/list";
    private final String incomeRecordUrl = "http://msgpush.portal.example/api/usercenter/incomeRecord";
    private final String consumeRecordUrl = "http://msgpush.portal.example/api/usercenter/consumeRecord";
    private final String userInfoUrl = "http://msgpush.portal.example/api/usercenter/info";
    private final String notificationQueryUrl = "http://msgpush.portal.example/api/notification/query";
    private final String notificationDeleteUrl = "http://msgpush.portal.example/api/notification/delete";
    private final String notificationDeleteAllUrl = "http://msgpush.portal.example/api/notification/deleteAll";
    private final String notificationSettingUrl = "http://msgpush.portal.example/api/notification/querySetting";
    private final String notificationUpdateUrl = "http://msgpush.portal.example/api/notification/updateSetting";
    private final String newNotificationStatusUrl = "http://msgpush.portal.example/api/notification/newNotificationStatus";
    private final String deviceUrl = "http://msgpush.portal.example/api/public/device";
    private final String logoutUrl = "http://msgpush.portal.example/api/public/logout";

    /**
     * Held for the object's lifetime and given to every downloader, to the collection store and to
     * the image helper.
     */
    private Context context;
    private InfoBeanHelper infoBeanHelper;

    public PersonDownLoader(Context context) {
        this.context = context;
        collectTableStore = new CollectTableStore(this.context);
        infoBeanHelper = new InfoBeanHelper(this.context);
    }

    public Result<ImageListResponse> getBgCoverList() {
        DownloaderTemplate<ImageListResponse> downloader = new DownloaderTemplate<ImageListResponse>(
                context);
        // getResultFromUrl takes the bare response type here. The signed calls below instead pass
        // a TypeToken of Result wrapping that type.
        return downloader.getResultFromUrl(bgCoverListUrl,
                new TypeToken<ImageListResponse>() {
                });
    }

    public Result<WallPaPerInfo> getWallPaperList() {
        DownloaderTemplate<WallPaPerInfo> downloader = new DownloaderTemplate<WallPaPerInfo>(
                context);
        return downloader.getResultFromUrl(wallPaperListUrl,
                new TypeToken<WallPaPerInfo>() {
                });
    }


    /**
     * Builds the signature from "app" + userNum + a fixed salt through StringUtils.encode. This is
     * the same recipe getCollect uses, so the two must change together. The whole collection
     * payload travels in the "data" header, not in a request body.
     */
    public Result<CollectResult> updateCollect(String userNum, String content) {
        String timeNum = "app" + userNum + "YOUR_COLLECT_SALT";
        String signOut = StringUtils.encode(timeNum);
        DownloaderTemplate<CollectResult> downloader = new DownloaderTemplate<CollectResult>(
                context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("userid", userNum);
        headers.put("signature", signOut);
        headers.put("data", content);
        return downloader.getResultWithHeaders(collectUpdateUrl, headers,
                new TypeToken<CollectResult>() {
                });
    }

    /**
     * Sends userid and signature as a query string. For userNum "42" the URL ends in
     * "get?userid=42&signature=" followed by the encoded value.
     */
    public Result<CollectResponse> getCollect(String userNum) {
        String timeNum = "app" + userNum + "YOUR_COLLECT_SALT";
        String signOut = StringUtils.encode(timeNum);
        StringBuffer param = new StringBuffer("");
        param.append("userid=");
        param.append(userNum);
        param.append("&");
        param.append("signature=");
        param.append(signOut);

        DownloaderTemplate<CollectResponse> downloader = new DownloaderTemplate<CollectResponse>(
                context);
        String url = collectGetUrl + "?" + param.toString();
        Result<CollectResponse> result = downloader.getResultFromUrl(url, new TypeToken<CollectResponse>() {
        });
        // Forces code 0 on any returned Result, so callers see success whatever code the server
        // gave; a null result stays null.
        if (result != null) {
            result.setCode(0);
        }
        return result;
    }

    /**
     * 数据库读 取收藏
     */
    public Result<List<ListItemBean>> getCollectByTab(String itemName) {
        // Maps a tab label to the stored collect type and delegates to loadCollects. A null
        // itemName makes the String switch throw NullPointerException.
        Result<List<ListItemBean>> result = null;
        String type = "";

        switch (itemName) {
            case "英雄":
                type = "1";
                result = loadCollects(type);
                break;
            case "物品":
                type = "2";
                result = loadCollects(type);
                break;
            case "视频":
                type = "4";
                result = loadCollects(type);
                break;
            case "文章":
                type = "3";
                result = loadCollects(type);
                break;
            // "战绩" reads type "2", the same rows as "物品".
            case "战绩":
                type = "2";
                result = loadCollects(type);
                break;
            // Any other label passes the empty type. loadCollects' switch adds nothing for it, so
            // the list comes back empty with code 0.
            default:
                result = loadCollects(type);
                break;
        }
        return result;
    }

    /**
     * Created in the constructor and read only by loadCollects.
     */
    private CollectTableStore collectTableStore;

    /**
     * Reads every row of the given type and turns each non-empty content string into a
     * ListItemBean according to the type. It returns code 0 with the list, which may be empty, or
     * a null result with code 1003 when the store throws SQLException.
     */
    public Result<List<ListItemBean>> loadCollects(String type) {
        Result<List<ListItemBean>> result = new Result<List<ListItemBean>>();
        List<ListItemBean> list = new ArrayList<ListItemBean>();
        try {
            Iterator<CollectBean> ater = collectTableStore.findByType(type)
                    .iterator();
            while (ater.hasNext()) {
                CollectBean element = ater.next();
                // Rows whose content is empty are skipped without any error.
                if (!StringUtils.isEmpty(element.content)) {
                    switch (type) {
                        case "1":
                            // Hero rows store a HeroBean as JSON. The title and subtitle both use
                            // nameL, the image URI comes from InfoBeanHelper, and the target is a
                            // bundled asset page with the hero's name appended as the query
                            // string. Unlike types "3" and "4", this decode has no local try.
                            SectionItem.HeroBean beanHero = JsonHelper
                                    .getResult(
                                            element.content,
                                            new TypeToken<SectionItem.HeroBean>() {
                                            });
                            list.add(new ListItemBean(beanHero.nameL, infoBeanHelper.getHeroImageUri(beanHero.img),
                                    beanHero.nameL, "file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?" + beanHero.name, element.content));
                            break;
                        case "2":
                            // Item rows work the same way as hero rows: dname serves as title and
                            // subtitle, and name goes into the asset page query.
                            SectionItem.ItemBean item = JsonHelper.getResult(
                                    element.content, new TypeToken<SectionItem.ItemBean>() {
                            });
                            list.add(new ListItemBean(item.dname, infoBeanHelper.getItemImageUri(item.img), item.dname,
                                    "file:///android_asset/local/http/www.dota2.com.cn/app1/items/i.html?" + item.name, element.content));
                            break;

                        case "3":
                            // Article rows already hold a serialized ListItemBean. A failed decode
                            // prints the stack trace and drops only that row.
                            try {
                                ListItemBean item3 = JsonHelper.getResult(
                                        element.content,
                                        new TypeToken<ListItemBean>() {
                                        });
                                list.add(item3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "4":
                            try {
                                // Video rows decode through getResultWithStrategy instead of
                                // getResult. Failures are handled like articles.
                                ListItemBean item4 = JsonHelper.getResultWithStrategy(element.content,
                                        new TypeToken<ListItemBean>() {
                                        });
                                list.add(item4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
            // Code 0 is set even when no rows matched.
            result.setResult(list);
            result.setCode(0);
        } catch (SQLException e) {
            result.setResult(null);
            result.setCode(1003);
        }
        return result;
    }


    /**
     * 获取好友记录列表
     */
    public Result<FriendListResponse> queryFriendRecords(String accountId, String lastIndex) {
        // lastIndex is passed through unchanged as the paging position for the friend record list.
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("accountid", accountId);
        params.put("lastIndex", lastIndex);
        // Signing happens after every field is put, and the same map is then sent, so any field
        // added after this line would go out after signing.
        ApiConfig.sign(params);
        DownloaderTemplate<FriendListResponse> downloader = new DownloaderTemplate<>(context);
        // The token names Result wrapping FriendListResponse, while the downloader itself is typed
        // to FriendListResponse.
        return downloader.getResultWithParams(params, friendRecordUrl, new TypeToken<Result<FriendListResponse>>() {
        });
    }

    /**
     * 设置好友状态
     */
    public Result<String> setFavorite(String uid, String favoriteSteamids, boolean add) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        params.put("favoriteSteamids", favoriteSteamids);
        ApiConfig.sign(params);
        // add picks the save endpoint and false picks delete. Both send identical fields.
        String url = add ? favoriteSaveUrl : favoriteDeleteUrl;
        DownloaderTemplate<String> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, url, new TypeToken<Result<String>>() {
        });
    }

    /**
     * 查询好友关注状态
     */
    public Result<StatusBean> getFavoriteStatus(String uid, String favoriteSteamids) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        // Sends the key "favoriteSteamid" in the singular, while setFavorite sends
        // "favoriteSteamids".
        params.put("favoriteSteamid", favoriteSteamids);
        ApiConfig.sign(params);
        DownloaderTemplate<StatusBean> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, favoriteStatusUrl, new TypeToken<Result<StatusBean>>() {
        });
    }

    /**
     * 获取关注列表
     */
    public Result<FavoriteInfo> getFavoriteList(String uid, String beginIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("uid", uid);
        // beginIndex is passed as the paging start of the favorite list.
        params.put("beginIndex", beginIndex);
        ApiConfig.sign(params);
        DownloaderTemplate<FavoriteInfo> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, favoriteListUrl, new TypeToken<Result<FavoriteInfo>>() {
        });

    }

    /**
     * 收入记录
     */
    public Result<ChargeInfo> getIncomeRecords(String user173Id, int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("user173Id", user173Id);
        // The int page number goes out as its decimal string, so pageNo 2 is sent as "2".
        params.put("pageNo", "" + pageNo);
        ApiConfig.sign(params);
        DownloaderTemplate<ChargeInfo> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, incomeRecordUrl, new TypeToken<Result<ChargeInfo>>() {
        });
    }

    /**
     * 消费记录
     */
    public Result<ItemListResponse> getConsumeRecords(String user173Id, int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("user173Id", user173Id);
        // Same paging field as getIncomeRecords, but against the consume endpoint and parsed as
        // ItemListResponse.
        params.put("pageNo", "" + pageNo);
        ApiConfig.sign(params);
        DownloaderTemplate<ItemListResponse> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, consumeRecordUrl, new TypeToken<Result<ItemListResponse>>() {
        });
    }

    /**
     * 获取用户信息
     */
    public Result<UserInfo> getUserInfo(String user173Id) {

        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        // Only the app id and user173Id are sent; everything else comes from the server.
        params.put("user173Id", user173Id);
        ApiConfig.sign(params);
        DownloaderTemplate<UserInfo> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, userInfoUrl, new TypeToken<Result<UserInfo>>() {
        });
    }

    /**
     * 获取提醒消息列表
     */
    public Result<List<MessageRecord>> queryNotifications(String account, int pageSize, int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("account", account);
        // Both paging values are sent as strings; pageSize 20 and pageNo 1 go out as "20" and "1".
        params.put("pageSize", "" + pageSize);
        params.put("pageNo", "" + pageNo);
        ApiConfig.sign(params);
        DownloaderTemplate<List<MessageRecord>> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, notificationQueryUrl, new TypeToken<Result<List<MessageRecord>>>() {
        });
    }

    /**
     * 删除消息
     */
    public Result<String> deleteNotification(String id) {

        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        // Removes one notification by its id, with no account field.
        params.put("id", id);
        ApiConfig.sign(params);
        DownloaderTemplate<String> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, notificationDeleteUrl, new TypeToken<Result<String>>() {
        });
    }

    /**
     * 清空消息
     */
    public Result<String> deleteAllNotifications(String account) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        // Clears all notifications for the account given.
        params.put("account", account);
        ApiConfig.sign(params);
        DownloaderTemplate<String> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, notificationDeleteAllUrl, new TypeToken<Result<String>>() {
        });
    }


    /**
     * 获取消息设置
     */
    public Result<AccountStats> getNotificationSetting(String account) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        // Returns the account's notification settings parsed as AccountStats.
        params.put("account", account);
        ApiConfig.sign(params);
        DownloaderTemplate<AccountStats> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, notificationSettingUrl, new TypeToken<Result<AccountStats>>() {
        });
    }

    /**
     * 更新提醒设置
     */
    public Result<String> updateNotificationSetting(String account, int login, int income, int consume) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("account", account);
        // The three ints are sent as decimal strings, so 1, 0, 1 become "1", "0", "1".
        params.put("login", "" + login);
        params.put("income", "" + income);
        params.put("consume", "" + consume);
        ApiConfig.sign(params);
        DownloaderTemplate<String> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, notificationUpdateUrl, new TypeToken<Result<String>>() {
        });
    }

    /**
     * 查询新消息状态
     */
    public Result<StatusResponse> getNewNotificationStatus(String account, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("appid", "your_app_id");
        params.put("account", account);
        // time is sent exactly as the caller gives it; nothing here formats or checks it.
        params.put("time", time);
        ApiConfig.sign(params);

        DownloaderTemplate<StatusResponse> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, newNotificationStatusUrl, new TypeToken<Result<StatusResponse>>() {
        });
    }

/**
 * 设备注册
 */
    public Result<String> registerDevice(String deviceId, int deviceType, int status, String account) {
        // Unlike the calls above, this uses the key "app_id" and does not use ApiConfig.sign. It
        // computes its own "sig" instead.
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("app_id", "your_app_id");
        params.put("deviceId", deviceId);
        params.put("deviceType", "" + deviceType);
        params.put("status", "" + status);
        params.put("account", account);

        // The signed string has a fixed field order and leaves out account. For deviceId "abc",
        // deviceType 1 and status 0 it reads "deviceId=abc&deviceType=1&status=0&app_id=", then
        // the app id, "&" and the key.
        StringBuilder content = new StringBuilder();
        content.append("deviceId=").append(deviceId).append("&")
                .append("deviceType=").append(deviceType).append("&")
                .append("status=").append(status).append("&")
                .append("app_id=").append("your_app_id").append("&")
                .append("YOUR_SIG_KEY");
        // The MD5 of that string is added as "sig" beside the plain fields.
        String sig = Md5Utils.getMd5(content.toString());
        params.put("sig", sig);

        DownloaderTemplate<String> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, deviceUrl, new TypeToken<Result<String>>() {
        });
    }

    /**
     * Follows registerDevice's signing recipe, but with loginStatus in place of status and no
     * account field.
     */
    public Result<String> logout(String deviceId, int deviceType, int loginStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("app_id", "your_app_id");
        params.put("deviceId", deviceId);
        params.put("deviceType", "" + deviceType);
        params.put("loginStatus", "" + loginStatus);

        StringBuilder content = new StringBuilder();
        content.append("deviceId=").append(deviceId).append("&")
                .append("deviceType=").append(deviceType).append("&")
                .append("loginStatus=").append(loginStatus).append("&")
                .append("app_id=").append("your_app_id").append("&")
                .append("YOUR_SIG_KEY");
        String sig = Md5Utils.getMd5(content.toString());
        params.put("sig", sig);

        DownloaderTemplate<String> downloader = new DownloaderTemplate<>(context);
        return downloader.getResultWithParams(params, logoutUrl, new TypeToken<Result<String>>() {
        });
    }

}
