/*
 * Builds the request address for each video-tab query, either as a path to a static JSON file or
 * as an API call with encoded query parameters, and hands it to a fresh DownloaderTemplate with
 * the matching TypeToken. Every method blocks on the network and returns the template's Result,
 * whose errorCode tells apart no network, HTTP failure and an unreadable body. Only loadYoukuVideo
 * touches the parsed answer, writing the requested id into it. Calls must run off Android's main
 * thread.
 */
package com.tortatix.dota2app.video;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.ApiConfig;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.video.bean.ApiResponse;
import com.tortatix.dota2app.video.bean.Ti5RoomDetailBean;
import com.tortatix.dota2app.video.bean.TwoLevInfo;
import com.tortatix.dota2app.video.bean.VideoListResponse;
import com.tortatix.dota2app.video.bean.VideoResultBean;
import com.tortatix.dota2app.video.bean.VideoUrlResponse;
import com.tortatix.dota2app.video.live.FilterConfigInfo;
import com.tortatix.dota2app.video.live.RoomListInfo;
import com.tortatix.dota2app.video.live.SearchRoomInfoBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronous loaders of the video tab; each returns the body read as its type inside a Result.
 * Video lists are static json files (sorts/<cid>.json, videos/<id>_<page>.json); rooms, events and
 * play addresses come from the video API.
 */
public class VideoDownloader {
    /**
     * Each base address ends with '/', so file paths and endpoint names are appended directly.
     */
    private static final String DATA_URL = "http://www.game-portal.example/app1/data/";
    private static final String LIVE_URL = "http://push.example/api/live/";
    private static final String VIDEO_URL = "http://push.example/api/video/";
    /**
     * Rooms per request of the live list and the room search.
     */
    public static final int ROOM_PAGE_SIZE = 20;

    private Context context;

    public VideoDownloader(Context context) {
        this.context = context;
    }

    /**
     * First-level list of a 视频 category: 最新 is the newest videos, 赛事/集锦/解说 the albums of
     * cid 3/2/4.
     */
    public Result<List<ListItemBean>> loadVideoList(String category) {
        String path;
        // A switch on a String throws NullPointerException for a null category; any other unknown
        // value falls through to the newest list.
        switch (category) {
            case VideoTabs.MATCH:
                path = "sorts/3.json";
                break;
            case VideoTabs.HIGHLIGHTS:
                path = "sorts/2.json";
                break;
            case VideoTabs.COMMENTARY:
                path = "sorts/4.json";
                break;
            default:
                path = "videoNewest.json";
                break;
        }
        // The anonymous TypeToken subclass keeps the generic List<ListItemBean> type at runtime,
        // which a plain class literal cannot.
        return new DownloaderTemplate<List<ListItemBean>>(context).getResultFromUrl(DATA_URL + path,
                new TypeToken<List<ListItemBean>>() {
                });
    }

    /**
     * One page (from 0) of an album; size in the answer is its number of pages.
     */
    public Result<TwoLevInfo> loadTwoLevelInfo(String twoLevelId, int page) {
        // The parts are joined without encoding: id "abc" with page 2 gives videos/abc_2.json
        // under DATA_URL.
        return new DownloaderTemplate<TwoLevInfo>(context).getResultFromUrl(
                DATA_URL + "videos/" + twoLevelId + "_" + page + ".json", new TypeToken<TwoLevInfo>() {
                });
    }

    public Result<FilterConfigInfo> loadLiveFilters() {
        return new DownloaderTemplate<FilterConfigInfo>(context).getResultFromUrl(LIVE_URL + "filterConfig",
                new TypeToken<FilterConfigInfo>() {
                });
    }

    /**
     * Live rooms from offset on, narrowed by the chosen filter of each filter category (id to
     * name).
     */
    public Result<RoomListInfo> loadLiveRooms(Map<Integer, String> filters, int offset) {
        Map<String, String> params = new LinkedHashMap<>();
        // filters must not be null. Each entry becomes a key "filter" plus its id, in the map's
        // iteration order, followed by offset and limit: {3="x"} with offset 40 gives
        // "filter3=x&offset=40&limit=20".
        for (Map.Entry<Integer, String> filter : filters.entrySet()) {
            params.put("filter" + filter.getKey(), filter.getValue());
        }
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(ROOM_PAGE_SIZE));
        return new DownloaderTemplate<RoomListInfo>(context).getResultFromUrl(
                LIVE_URL + "roomList?" + ApiConfig.toQueryString(params), new TypeToken<RoomListInfo>() {
                });
    }

    public Result<Ti5RoomDetailBean> loadRoomDetail(String roomId) {
        Map<String, String> params = new LinkedHashMap<>();
        // roomId is URL-encoded by toQueryString, so characters such as spaces or '&' cannot split
        // the query.
        params.put("roomid", roomId);
        return new DownloaderTemplate<Ti5RoomDetailBean>(context).getResultFromUrl(
                LIVE_URL + "roomDetail?" + ApiConfig.toQueryString(params), new TypeToken<Ti5RoomDetailBean>() {
                });
    }

    public Result<SearchRoomInfoBean> searchRooms(String keyword, String offset) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", keyword);
        // offset is already a String and goes in as given; a null keyword or offset is sent as an
        // empty value.
        params.put("offset", offset);
        params.put("limit", String.valueOf(ROOM_PAGE_SIZE));
        return new DownloaderTemplate<SearchRoomInfoBean>(context).getResultFromUrl(
                LIVE_URL + "search?" + ApiConfig.toQueryString(params), new TypeToken<SearchRoomInfoBean>() {
                });
    }

    /**
     * Events that have match videos, page from 1.
     */
    public Result<ApiResponse> loadCategory(int page, int size) {
        // Joined by hand without encoding, which is enough for two ints: page 1 with size 10 gives
        // events?page=1&size=10.
        return new DownloaderTemplate<ApiResponse>(context).getResultFromUrl(
                VIDEO_URL + "events?page=" + page + "&size=" + size, new TypeToken<ApiResponse>() {
                });
    }

    /**
     * Matches of one event grouped by date, page from 1.
     */
    public Result<VideoListResponse> loadMatchLists(String eventId, int page, int size) {
        Map<String, String> params = new LinkedHashMap<>();
        // The LinkedHashMap keeps id, page and size in this order in the query.
        params.put("id", eventId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return new DownloaderTemplate<VideoListResponse>(context).getResultFromUrl(
                VIDEO_URL + "matches?" + ApiConfig.toQueryString(params), new TypeToken<VideoListResponse>() {
                });
    }

    /**
     * The video page of each round of a match.
     */
    public Result<VideoUrlResponse> loadMatchDetail(String matchId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", matchId);
        return new DownloaderTemplate<VideoUrlResponse>(context).getResultFromUrl(
                VIDEO_URL + "matchVideos?" + ApiConfig.toQueryString(params), new TypeToken<VideoUrlResponse>() {
                });
    }

    /**
     * The m3u8 streams of a video id (cracked is 1 when they could be read), for playing or, with
     * forDownload, for the offline cache. The vid is set on the answer: it is the download
     * table's key.
     */
    public Result<VideoResultBean> loadYoukuVideo(String videoId, boolean forDownload) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("vid", videoId);
        // The flag is sent as "1" or "0".
        params.put("download", forDownload ? "1" : "0");
        Result<VideoResultBean> result = new DownloaderTemplate<VideoResultBean>(context).getResultFromUrl(
                VIDEO_URL + "m3u8?" + ApiConfig.toQueryString(params), new TypeToken<VideoResultBean>() {
                });
        // Set only when parsing produced a bean; on failure the Result has no payload and carries
        // only its error code.
        if (result.getResult() != null) {
            result.getResult().setVid(videoId);
        }
        return result;
    }
}
