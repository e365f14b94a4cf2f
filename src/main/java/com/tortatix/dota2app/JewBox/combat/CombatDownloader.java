/*
 * Calls the record API endpoints behind the combat screens: user lookup, the four record tabs,
 * match detail, and the paged match, hero, teammate and opponent lists. Each method fills a new
 * HashMap with the app id and its id keys, calls ApiConfig.sign on it after every value is set,
 * and passes the map, an endpoint built from baseUrl, and a TypeToken of Result<T> to a new
 * DownloaderTemplate, which returns the parsed Result. The list methods share buildParams, and the
 * teammate and opponent lists also share fetchList, which adds the category suffix.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.JewBox.combat.bean.AchieveRecordInfo;
import com.tortatix.dota2app.JewBox.combat.bean.MatchDetailInfo;
import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.JewBox.combat.bean.TrendBean;
import com.tortatix.dota2app.JewBox.combat.list.bean.FavHeroListInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.MatchListInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.PartnerListInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.RivalListInfo;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.ApiConfig;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;

import java.util.HashMap;

public class CombatDownloader {

    /**
     * Handed to every DownloaderTemplate this class creates.
     */
    private Context context;

    public CombatDownloader(Context context) {
        this.context = context;
    }

    /**
     * Every endpoint below, and the tab1 address built inside fetchRecentNews, is this base plus a
     * path suffix.
     */
    private final String baseUrl = "http://msgpush.example/api/public/mrecord/";
    /**
     * 玩家信息
     */
    public final String userUrl = baseUrl + "querUser";
    /**
     * 比赛详细
     */
    public final String matchDetailUrl = baseUrl + "queryMatchDetail";

    /**
     * 数据走势
     */
    public final String recordTab2Url = baseUrl + "queryRecordDecription/tab2";

    /**
     * 比赛成就
     */
    public final String recordTab3Url = baseUrl + "queryRecordDecription/tab3";

    /**
     * 搭档对手
     */
    public final String recordTab4Url = baseUrl + "queryRecordDecription/tab4";

    /**
     * 列表查询
     */
    public final String matchListUrl = baseUrl + "queryList/";


    /**
     * Sends the steam id under the key "id" rather than "uid" or "accountid".
     */
    public Result<UserInfoResponse> fetchUser(String steamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("id", steamId);
        ApiConfig.sign(params);
        return new DownloaderTemplate<UserInfoResponse>(context).getResultWithParams(params,
                userUrl, new TypeToken<Result<UserInfoResponse>>() {
                }
        );
    }

    /**
     * The tab1 address is built locally in this method rather than kept in a field like the other
     * tabs.
     */
    public Result<RecentNewsInfo> fetchRecentNews(String uid) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("uid", uid);
        ApiConfig.sign(params);
        String recentNewsUrl = baseUrl + "queryRecordDecription/tab1";
        return new DownloaderTemplate<RecentNewsInfo>(context).getResultWithParams(params,
                recentNewsUrl, new TypeToken<Result<RecentNewsInfo>>() {
                }
        );
    }

    public Result<TrendBean> fetchRecordTab2(String uid) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("uid", uid);
        ApiConfig.sign(params);
        return new DownloaderTemplate<TrendBean>(context).getResultWithParams(params, recordTab2Url,
                new TypeToken<Result<TrendBean>>() {
                }
        );
    }

    /**
     * Uses the key "matchid", so it is signed over the match id rather than a player id.
     */
    public Result<MatchDetailInfo> fetchMatchDetail(String matchId) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("matchid", matchId);
        ApiConfig.sign(params);
        return new DownloaderTemplate<MatchDetailInfo>(context).getResultWithParams(params,
                matchDetailUrl, new TypeToken<Result<MatchDetailInfo>>() {
                }
        );
    }

    public Result<AchieveRecordInfo> fetchRecordTab3(String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("uid", uid);
        ApiConfig.sign(params);
        return new DownloaderTemplate<AchieveRecordInfo>(context).getResultWithParams(params,
                recordTab3Url, new TypeToken<Result<AchieveRecordInfo>>() {
                }
        );
    }

    public Result<PartnerRivalInfo> fetchRecordTab4(String uid) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("uid", uid);
        ApiConfig.sign(params);
        return new DownloaderTemplate<PartnerRivalInfo>(context).getResultWithParams(params,
                recordTab4Url, new TypeToken<Result<PartnerRivalInfo>>() {
                }
        );
    }

    /**
     * Appends "match" to the list base, which already ends in a slash, and passes null for
     * sortName and heroId.
     */
    public Result<MatchListInfo> fetchMatchList(String uid, int lastIndex) {
        HashMap<String, String> params = buildParams(uid, lastIndex, null, null);
        return new DownloaderTemplate<MatchListInfo>(context).getResultWithParams(params,
                matchListUrl + "match", new TypeToken<Result<MatchListInfo>>() {
                }
        );
    }

    public Result<FavHeroListInfo> fetchHeroList(String uid, int lastIndex) {
        HashMap<String, String> params = buildParams(uid, lastIndex, null, null);
        return new DownloaderTemplate<FavHeroListInfo>(context).getResultWithParams(params,
                matchListUrl + "hero", new TypeToken<Result<FavHeroListInfo>>() {
                }
        );
    }

    /**
     * Uses the same "hero" endpoint as fetchHeroList, but sends heroId to narrow or order the
     * result, while sortName stays null.
     */
    public Result<FavHeroListInfo> fetchSortedHeroList(String uid, int lastIndex, String heroId) {
        HashMap<String, String> params = buildParams(uid, lastIndex, null, heroId);
        return new DownloaderTemplate<FavHeroListInfo>(context).getResultWithParams(params,
                matchListUrl + "hero", new TypeToken<Result<FavHeroListInfo>>() {
                }
        );
    }

    /**
     * orderType reaches the server as sortName through fetchList and buildParams.
     */
    public Result<PartnerListInfo> fetchPartnerList(String accountId, int lastIndex,
                                                    String orderType) {
        return fetchList("teammate", accountId, lastIndex, orderType,
                new TypeToken<Result<PartnerListInfo>>() {
                }
        );
    }

    public Result<RivalListInfo> fetchRivalList(String accountId, int lastIndex, String orderType) {
        return fetchList("opposite", accountId, lastIndex, orderType,
                new TypeToken<Result<RivalListInfo>>() {
                }
        );
    }

    /**
     * Builds the address from the category, so "teammate" gives the list base followed by
     * "teammate". The TypeToken carries the concrete result type that erased T cannot supply.
     */
    private <T> Result<T> fetchList(String category, String accountId, int lastIndex,
                                    String sortBy, TypeToken<Result<T>> typeToken) {
        HashMap<String, String> params = buildParams(accountId, lastIndex, sortBy, null);
        return new DownloaderTemplate<T>(context).getResultWithParams(params,
                matchListUrl + category, typeToken
        );
    }

    /**
     * The id goes under "accountid" even when a caller calls it uid. HashMap accepts null values,
     * so a null sortBy or heroId is still present as a key when sign runs.
     */
    public HashMap<String, String> buildParams(String accountId, int lastIndex, String sortBy,
                                               String heroId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("accountid", accountId);
        // Turns the paging index into text, so 20 becomes "20".
        params.put("lastIndex", lastIndex + "");
        params.put("sortName", sortBy);
        params.put("heroId", heroId);
        ApiConfig.sign(params);
        return params;
    }
}
