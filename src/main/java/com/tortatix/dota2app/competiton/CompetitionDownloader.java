/*
 * Builds signed requests for the competition features (agendas, events, rankings, team and player
 * profiles, match reminders) and returns each parsed response. Every public method follows one
 * path. It puts its arguments, an app id and usually an apiName that picks the backend operation
 * into a fresh HashMap, then calls ApiConfig.sign on the finished map. It appends
 * ApiConfig.toQueryString of that map to one of the base URLs and hands the URL and a Gson
 * TypeToken to a new DownloaderTemplate, returning its Result directly. Each call therefore waits
 * for its own download, builds its own map and template, and shares nothing with other calls
 * except the Context, so calls need no particular order.
 */
package com.tortatix.dota2app.competiton;

import android.content.Context;
import android.text.TextUtils;

import com.syvetro.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerHeadProfileBean;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerHeroBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamBPBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHeadProfileBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamMemberBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamOrPlayerMatchBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamScheduleBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamRecordListBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamMatchListBean;
import com.tortatix.dota2app.competiton.bean.CompetitionEventDetailBean;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;
import com.tortatix.dota2app.competiton.bean.EventDetailResponse;
import com.tortatix.dota2app.competiton.bean.EventListResponse;
import com.tortatix.dota2app.competiton.bean.MatchDetailResponse;
import com.tortatix.dota2app.competiton.bean.AgendaResponse;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHonorListBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamNameListBean;
import com.tortatix.dota2app.competiton.bean.TeamListResponse;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamStatListBean;
import com.tortatix.dota2app.competiton.remind.bean.AgendaListResponse;
import com.tortatix.dota2app.competiton.remind.bean.ItemListResponse;
import com.tortatix.dota2app.competiton.remind.bean.ResultResponse;
import com.tortatix.dota2app.competiton.teamorplayer.TeamOrPlayer;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.ApiConfig;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;

import java.util.HashMap;

public class CompetitionDownloader {
    /**
     * Base for every request that names a single apiName. apiUrl1 below is used only by
     * fetchHonorAndRates, which sends several apiNames joined by commas.
     */
    private final String apiUrl = "http://push.example/carry6/competition/api?";
    private final String apiUrl1 = "http://push.example/carry6/competition/api1?";
    /**
     * These path-based URLs take no apiName, because the path alone selects the operation:
     * agendaUrl for getAgendaList, filterUrl for getFilterList and competitionDetailUrl for
     * getCompetitionDetail.
     */
    private final String agendaUrl = "http://push.example/carry6/competition/agenda?";
    private final String filterUrl = "http://push.example/api/match/filter?";
    /**
     * Values of the apiName parameter for apiUrl requests. Each constant here is used by exactly
     * one method.
     */
    private final String briefApiName = "competition_brief";
    private final String sequenceApiName = "competition_sequence";
    private final String eventListApiName = "competitionEvent_list";
    private final String eventIntroApiName = "competitionEvent_intro";
    private final String competitionDetailUrl = "http://push.example/carry6/competition/competitionDetail?";
    private final String allCompetitionApiName = "competitionEvent_allCompetition";
    private final String teamRankingApiName = "competitionEvent_teamRanking";
    private final String playerRankingApiName = "competitionEvent_playerRanking";
    private final String heroRankingApiName = "competitionEvent_heroRanking";

    private final String competitionDayApiName = "competition_competitionDay";
    /**
     * Used only by getOneDayCompetitions, which sends a queryDate and no apiName.
     */
    private final String oneDayCompetitionUrl = "http://push.example/carry6/competition/competition_oneDayCompetition?";
    private final String popTeamListApiName = "pop_team_list";
    private final String teamListApiName = "team_list";
    /**
     * This URL has no trailing query separator, unlike the others, because setAlert passes its map
     * to getResultWithParams instead of appending a query string.
     */
    private final String setAlertUrl = "http://push.example/api/match/setAlert";
    /**
     * Shared by getMyAlertList, getMyAlertHistory and getMyAlertDetail, so for equal arguments
     * those three send the same request.
     */
    private final String myAlertUrl = "http://push.example/api/match/myAlert?";
    private final String queryAlertStatusUrl = "http://push.example/api/match/queryAlertStatus?";

    /**
     * Suffixes appended to TeamOrPlayer.toString() to form apiNames, so one method serves both
     * teams and players. For a value printing as "team", BRIEF_SUFFIX gives "team_brief".
     */
    private static final String BRIEF_SUFFIX = "_brief";
    private static final String HEXA_AVG_SUFFIX = "_hexaAvg";
    private static final String HONOR_SUFFIX = "_honor";
    private static final String THIRTY_WIN_RATE_SUFFIX = "_thirtyWinRate";
    private static final String YEAR_WIN_RATE_SUFFIX = "_yearWinRate";
    private static final String ONE_COMP_RESULT_SUFFIX = "_oneCompResult";
    /**
     * Used only by getTeamSchedule; the path selects the operation, so no apiName is sent.
     */
    private static final String TEAM_RECENT_COMPETITION_URL = "http://push.example/carry6/competition/team_recentCompetition?";

    /**
     * Fixed apiNames and sort keys for getTeamBp, getTeamMembers and getPlayerHeroes. The orderKey
     * and orderType pairs go out unchanged on every page, so callers cannot change the sort.
     */
    private static final String TEAM_BP_API_NAME = "team_bp";
    private static final String BAN_NUMBER_ORDER_KEY = "banNumber";
    private static final String BP_ORDER_TYPE = "1";
    private static final String TEAM_PLAYER_API_NAME = "team_player";
    private static final String PLAYER_HERO_API_NAME = "player_hero";
    private static final String PICK_NUMBER_ORDER_KEY = "pickNumber";
    private static final String HERO_ORDER_TYPE = "1";

    /**
     * Handed to every DownloaderTemplate and, in getFilterList, to AuthManager to read the current
     * user id.
     */
    private Context context;
    HashMap<String,String> cachedParams;

    public CompetitionDownloader(Context context) {
        this.context = context;
        cachedParams = new HashMap<String, String>();
    }

    /**
     * Fetches one agenda page for a user. An empty uid still sends the userid key with an empty
     * value, so the key set is the same either way. page is sent as decimal text, so page 2
     * becomes "2".
     */
    public Result<AgendaListInfo> getAgendaList(String uid, int page) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("page", "" + page);
        // Every method here signs only after its last put and then serializes that same map. New
        // parameters belong above the sign call to keep that order.
        ApiConfig.sign(getParams);
        String url = agendaUrl + ApiConfig.toQueryString(getParams);
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can parse
        // the body into AgendaListInfo. Every method repeats this pattern for its own bean.
        Result<AgendaListInfo> result = new DownloaderTemplate<AgendaListInfo>(context).getResultFromUrl(url, new TypeToken<AgendaListInfo>(){});
        return result;
    }


    /**
     * Reads the user id from AuthManager instead of taking it as an argument. TextUtils.isEmpty
     * treats null and "" alike, so either becomes an empty userid. The response uses the same
     * AgendaListInfo type as getAgendaList.
     */
    public Result<AgendaListInfo> getFilterList(int filterType) {
        HashMap<String, String> getParams1 = new HashMap<String, String>();
        getParams1.put("appid", "YOUR_APP_ID");
        if (TextUtils.isEmpty(AuthManager.getInstance(context).getUser173Id())) {
            getParams1.put("userid", "");
        } else {
            getParams1.put("userid", AuthManager.getInstance(context).getUser173Id());
        }
        getParams1.put("filterType", "" +filterType);
        ApiConfig.sign(getParams1);
        String url1 = filterUrl + ApiConfig.toQueryString(getParams1);
        Result<AgendaListInfo> result1 = new DownloaderTemplate<AgendaListInfo>(context).getResultFromUrl(url1, new TypeToken<AgendaListInfo>(){});
        return result1;
    }


    /**
     * competitionId goes into the map as given; nothing here checks it for null or empty before
     * signing.
     */
    public Result<CompetitionEventDetailBean> getCompetitionBrief(String competitionId) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", briefApiName);
        getParams.put("competitionId", competitionId);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionEventDetailBean> result = new DownloaderTemplate<CompetitionEventDetailBean>(context).getResultFromUrl(url, new TypeToken<CompetitionEventDetailBean>(){});
        return result;
    }

    /**
     * Looks up one entry of a competition. The sequence string is sent unchanged beside
     * competitionId under sequenceApiName.
     */
    public Result<MatchDetailResponse> getCompetitionSequence(String competitionId, String sequence) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", sequenceApiName);
        getParams.put("competitionId", competitionId);
        getParams.put("sequence", sequence);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<MatchDetailResponse> result = new DownloaderTemplate<MatchDetailResponse>(context).getResultFromUrl(url,
                new TypeToken<MatchDetailResponse>(){});
        return result;
    }


    /**
     * category, page and size become decimal strings through ""+ concatenation. No range check is
     * made, so a page of 0 or a negative size reaches the server as is.
     */
    public Result<EventListResponse> getCompetitionEventList(int category, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", eventListApiName);
        getParams.put("category",""+category);
        getParams.put("page",""+page);
        getParams.put("size",""+size);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<EventListResponse> result = new DownloaderTemplate<EventListResponse>(context).getResultFromUrl(url,
                new TypeToken<EventListResponse>(){});
        return result;
    }


    /**
     * Same request shape as getCompetitionDetail, except this one goes to apiUrl with
     * eventIntroApiName, while getCompetitionDetail uses its own path and sends no apiName.
     */
    public Result<EventDetailResponse> getCompetitionEventIntro(String competitionEventId) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", eventIntroApiName);
        getParams.put("competitionEventId", competitionEventId);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<EventDetailResponse> result = new DownloaderTemplate<EventDetailResponse>(context).getResultFromUrl(url, new TypeToken<EventDetailResponse>(){});
        return result;
    }

    public Result<CompetitionResponse> getCompetitionDetail(String competitionEventId) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("competitionEventId", competitionEventId);
        ApiConfig.sign(getParams);
        String url = competitionDetailUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionResponse> result = new DownloaderTemplate<CompetitionResponse>(context).getResultFromUrl(url, new TypeToken<CompetitionResponse>(){});
        return result;
    }

    /**
     * Thin wrapper that only fixes the parse type. teamOrPlayer still decides the apiName sent, so
     * it has to match the team bean chosen here.
     */
    public Result<CompetitionTeamHeadProfileBean> getTeamHeadProfile(int teamId, TeamOrPlayer teamOrPlayer) {
        return fetchBrief(teamId, teamOrPlayer, new TypeToken<CompetitionTeamHeadProfileBean>() {});
    }

    /**
     * Same as getTeamHeadProfile but parsed into the player bean, so teamOrPlayer has to be the
     * player kind for the two to agree.
     */
    public Result<CompetitionPlayerHeadProfileBean> getPlayerHeadProfile(int playerId, TeamOrPlayer teamOrPlayer) {
        return fetchBrief(playerId, teamOrPlayer, new TypeToken<CompetitionPlayerHeadProfileBean>() {});
    }

    /**
     * Generic single-apiName lookup: the apiName is teamOrPlayer.toString() plus "_brief", and the
     * id is sent as decimal text. The caller's TypeToken decides what the body is parsed into.
     * teamOrPlayer must not be null, since toString() is called on it.
     */
    public <T> Result<T> fetchBrief(int id, TeamOrPlayer teamOrPlayer, TypeToken<T> token) {
        String apiName = teamOrPlayer.toString() + BRIEF_SUFFIX;
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", apiName);
        getParams.put("id", id + "");
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<T> result = new DownloaderTemplate<T>(context).getResultFromUrl(url, token);
        return result;
    }

    /**
     * Sends to apiUrl1, not apiUrl. For a teamOrPlayer printing as "player" and id 7, apiName
     * becomes "player_honor,player_hexaAvg,player_thirtyWinRate,player_yearWinRate" and
     * player_honorParams=7, with the other three keys following the same pattern. The caller's
     * TypeToken must describe that combined response.
     */
    public <T> Result<T> fetchHonorAndRates(int id, TeamOrPlayer teamOrPlayer, TypeToken<T> token) {
        String honor = teamOrPlayer.toString() + HONOR_SUFFIX;
        String hexaAvg = teamOrPlayer.toString() +HEXA_AVG_SUFFIX;
        String thirtyWinRate = teamOrPlayer.toString() +THIRTY_WIN_RATE_SUFFIX;
        String yearWinRate = teamOrPlayer.toString() +YEAR_WIN_RATE_SUFFIX;
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        // Several APIs in one request; each one gets the id as its "<apiName>Params" value
        getParams.put("apiName", honor + "," + hexaAvg + "," + thirtyWinRate + "," + yearWinRate);
        getParams.put(honor + "Params", id + "");
        getParams.put(hexaAvg + "Params", id + "");
        getParams.put(thirtyWinRate + "Params", id + "");
        getParams.put(yearWinRate + "Params", id + "");
        ApiConfig.sign(getParams);
        String url = apiUrl1 + ApiConfig.toQueryString(getParams);
        Result<T> result = new DownloaderTemplate<T>(context).getResultFromUrl(url, token);
        return result;
    }

    /**
     * apiName is teamOrPlayer.toString() plus "_oneCompResult". Unlike fetchBrief, the parse type
     * is fixed to CompetitionTeamOrPlayerMatchBean for both kinds, and page and size add paging.
     */
    public Result<CompetitionTeamOrPlayerMatchBean> getOneCompetitionResults(int id, int page, int size, TeamOrPlayer teamOrPlayer) {
        String oneCompResult = teamOrPlayer.toString() + ONE_COMP_RESULT_SUFFIX;
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", oneCompResult);
        getParams.put("id", id + "");
        getParams.put("page", page+"");
        getParams.put("size", size+"");
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamOrPlayerMatchBean> result = new DownloaderTemplate<CompetitionTeamOrPlayerMatchBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamOrPlayerMatchBean>(){});
        return result;
    }


    /**
     * Goes to the team recent-competition path with no apiName. Like the agenda calls, it always
     * sends userid, empty when uid is empty, alongside the team id and the paging values.
     */
    public Result<CompetitionTeamScheduleBean> getTeamSchedule(String uid, int id, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("id", id + "");
        getParams.put("page", page+"");
        getParams.put("size", size+"");
        ApiConfig.sign(getParams);
        String url = TEAM_RECENT_COMPETITION_URL + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamScheduleBean> result = new DownloaderTemplate<CompetitionTeamScheduleBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamScheduleBean>(){});
        return result;
    }

    /**
     * Pages through the team's entries sorted by BAN_NUMBER_ORDER_KEY with BP_ORDER_TYPE. teamId,
     * page and size are sent as decimal text.
     */
    public Result<CompetitionTeamBPBean> getTeamBp(int teamId, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", TEAM_BP_API_NAME);
        getParams.put("id", "" + teamId);
        getParams.put("page", "" + page);
        getParams.put("size", "" + size);
        getParams.put("orderKey", BAN_NUMBER_ORDER_KEY);
        getParams.put("orderType", BP_ORDER_TYPE);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamBPBean> result = new DownloaderTemplate<CompetitionTeamBPBean>(context).getResultFromUrl(url,
                new TypeToken<CompetitionTeamBPBean>() {
                });
        return result;
    }

    /**
     * The only team lookup here without paging: it sends just the id under TEAM_PLAYER_API_NAME.
     */
    public Result<CompetitionTeamMemberBean> getTeamMembers(int teamId) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", TEAM_PLAYER_API_NAME);
        getParams.put("id", "" + teamId);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamMemberBean> result = new DownloaderTemplate<CompetitionTeamMemberBean>(context).getResultFromUrl(url,
                new TypeToken<CompetitionTeamMemberBean>() {
                });
        return result;
    }

    /**
     * Same shape as getTeamBp, but for a player id and ordered by PICK_NUMBER_ORDER_KEY with
     * HERO_ORDER_TYPE.
     */
    public Result<CompetitionPlayerHeroBean> getPlayerHeroes(int playerId, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", PLAYER_HERO_API_NAME);
        getParams.put("id", "" + playerId);
        getParams.put("page", "" + page);
        getParams.put("size", "" + size);
        getParams.put("orderKey", PICK_NUMBER_ORDER_KEY);
        getParams.put("orderType", HERO_ORDER_TYPE);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionPlayerHeroBean> result = new DownloaderTemplate<CompetitionPlayerHeroBean>(context).getResultFromUrl(url,
                new TypeToken<CompetitionPlayerHeroBean>() {
                });
        return result;
    }

    /**
     * Lists the competitions of one event with paging but no sort parameters, unlike the three
     * ranking calls below.
     */
    public Result<CompetitionTeamRecordListBean> getAllCompetitions(String competitionEventId, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", allCompetitionApiName);
        getParams.put("competitionEventId", competitionEventId);
        getParams.put("page",""+page);
        getParams.put("size",""+size);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamRecordListBean> result = new DownloaderTemplate<CompetitionTeamRecordListBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamRecordListBean>(){});
        return result;
    }

    /**
     * The three ranking calls share one shape. They differ only in apiName, orderKey ("result",
     * "kda" or "pick") and parse type, and each sends orderType "1".
     */
    public Result<CompetitionTeamMatchListBean> getTeamRanking(String competitionEventId, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", teamRankingApiName);
        getParams.put("competitionEventId", competitionEventId);
        getParams.put("page",""+page);
        getParams.put("size",""+size);
        getParams.put("orderKey", "result");
        getParams.put("orderType", "1");
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamMatchListBean> result = new DownloaderTemplate<CompetitionTeamMatchListBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamMatchListBean>(){});
        return result;
    }



    /**
     * Player ranking sorted by the "kda" key; the body is parsed into
     * CompetitionTeamHonorListBean.
     */
    public Result<CompetitionTeamHonorListBean> getPlayerRanking(String competitionEventId, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", playerRankingApiName);
        getParams.put("competitionEventId", competitionEventId);
        getParams.put("page",""+page);
        getParams.put("size",""+size);
        getParams.put("orderKey", "kda");
        getParams.put("orderType", "1");
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamHonorListBean> result = new DownloaderTemplate<CompetitionTeamHonorListBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamHonorListBean>(){});
        return result;
    }



    /**
     * Hero ranking sorted by the "pick" key; the body is parsed into CompetitionTeamStatListBean.
     */
    public Result<CompetitionTeamStatListBean> getHeroRanking(String competitionEventId, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", heroRankingApiName);
        getParams.put("competitionEventId", competitionEventId);
        getParams.put("page",""+page);
        getParams.put("size",""+size);
        getParams.put("orderKey", "pick");
        getParams.put("orderType", "1");
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamStatListBean> result = new DownloaderTemplate<CompetitionTeamStatListBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamStatListBean>(){});
        return result;
    }


    /**
     * startDate and endDate are sent as the caller's strings; nothing here parses or checks their
     * format or order.
     */
    public Result<CompetitionTeamNameListBean> getCompetitionDays(String startDate, String endDate) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", competitionDayApiName);
        getParams.put("startDate", startDate);
        getParams.put("endDate", endDate);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<CompetitionTeamNameListBean> result = new DownloaderTemplate<CompetitionTeamNameListBean>(context).getResultFromUrl(url, new TypeToken<CompetitionTeamNameListBean>(){});
        return result;
    }


    /**
     * Uses its own path with no apiName. queryDate is sent unchanged, and userid is always
     * present, empty when uid is empty.
     */
    public Result<AgendaResponse> getOneDayCompetitions(String uid, String queryDate, int page, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("queryDate", queryDate);
        getParams.put("page", "" + page);
        getParams.put("size", "" + size);
        ApiConfig.sign(getParams);
        String url = oneDayCompetitionUrl + ApiConfig.toQueryString(getParams);
        Result<AgendaResponse> result = new DownloaderTemplate<AgendaResponse>(context).getResultFromUrl(url, new TypeToken<AgendaResponse>(){});
        return result;
    }


    /**
     * The smallest request here: only appid and apiName are signed and sent.
     */
    public Result<TeamListResponse> getPopTeamList() {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", popTeamListApiName);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<TeamListResponse> result = new DownloaderTemplate<TeamListResponse>(context).getResultFromUrl(url, new TypeToken<TeamListResponse>(){});
        return result;
    }


    /**
     * areaId is sent as decimal text. The result is parsed into the same TeamListResponse type as
     * getPopTeamList.
     */
    public Result<TeamListResponse> getTeamList(int areaId) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        getParams.put("apiName", teamListApiName);
        getParams.put("areaId", ""+areaId);
        ApiConfig.sign(getParams);
        String url = apiUrl + ApiConfig.toQueryString(getParams);
        Result<TeamListResponse> result = new DownloaderTemplate<TeamListResponse>(context).getResultFromUrl(url, new TypeToken<TeamListResponse>(){});
        return result;
    }


    /**
     * Unlike every other method, the signed map goes to getResultWithParams with setAlertUrl
     * rather than being appended as a query string. Its TypeToken names the whole Result<String>
     * instead of just the payload type. oid, type, strategy and operType pass through without
     * checks.
     */
    public Result<String> setAlert(String uid, String oid, int type, int strategy, int operType) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("oid", oid);
        getParams.put("type", ""+type);
        getParams.put("strategy", ""+strategy);
        getParams.put("operType", ""+operType);
        ApiConfig.sign(getParams);
        Result<String> result = new DownloaderTemplate<String>(context).getResultWithParams(getParams, setAlertUrl, new TypeToken<Result<String>>(){});
        return result;
    }


    /**
     * Pages with a pageNo key rather than the page key used elsewhere. getMyAlertHistory and
     * getMyAlertDetail build the identical map for the same URL and differ only in the bean the
     * body is parsed into.
     */
    public Result<AgendaListResponse> getMyAlertList(String uid, int type, int pageNo, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("type", ""+type);
        getParams.put("pageNo", ""+pageNo);
        getParams.put("size", ""+size);
        ApiConfig.sign(getParams);
        String url = myAlertUrl + ApiConfig.toQueryString(getParams);
        Result<AgendaListResponse> result = new DownloaderTemplate<AgendaListResponse>(context).getResultFromUrl(url, new TypeToken<AgendaListResponse>(){});
        return result;
    }


    /**
     * Same request as getMyAlertList, parsed into ItemListResponse.
     */
    public Result<ItemListResponse> getMyAlertHistory(String uid, int type, int pageNo, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("type", ""+type);
        getParams.put("pageNo", ""+pageNo);
        getParams.put("size", ""+size);
        ApiConfig.sign(getParams);
        String url = myAlertUrl + ApiConfig.toQueryString(getParams);
        Result<ItemListResponse> result = new DownloaderTemplate<ItemListResponse>(context).getResultFromUrl(url, new TypeToken<ItemListResponse>(){});
        return result;
    }

    /**
     * Same request again, parsed into the reminder package's TeamListResponse. It is written with
     * its full package name because the class imports another TeamListResponse with the same
     * simple name.
     */
    public Result<com.tortatix.dota2app.competiton.remind.bean.TeamListResponse> getMyAlertDetail(String uid, int type, int pageNo, int size) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("type", ""+type);
        getParams.put("pageNo", ""+pageNo);
        getParams.put("size", ""+size);
        ApiConfig.sign(getParams);
        String url = myAlertUrl + ApiConfig.toQueryString(getParams);
        Result<com.tortatix.dota2app.competiton.remind.bean.TeamListResponse> result = new DownloaderTemplate<com.tortatix.dota2app.competiton.remind.bean.TeamListResponse>(context).getResultFromUrl(url, new TypeToken<com.tortatix.dota2app.competiton.remind.bean.TeamListResponse>(){});
        return result;
    }

    /**
     * Asks for the status of one alert, identified by oid and type, for the user. An empty uid is
     * sent as an empty userid, and the result is parsed into ResultResponse.
     */
    public Result<ResultResponse> queryAlertStatus(String uid, String oid, int type) {
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.clear();
        getParams.put("appid", "YOUR_APP_ID");
        if (StringUtils.isEmpty(uid)) {
            getParams.put("userid","");
        } else {
            getParams.put("userid", uid);
        }
        getParams.put("oid", oid);
        getParams.put("type", ""+type);
        ApiConfig.sign(getParams);
        String url = queryAlertStatusUrl + ApiConfig.toQueryString(getParams);
        Result<ResultResponse> result = new DownloaderTemplate<ResultResponse>(context).getResultFromUrl(url, new TypeToken<ResultResponse>(){});
        return result;
    }
}
