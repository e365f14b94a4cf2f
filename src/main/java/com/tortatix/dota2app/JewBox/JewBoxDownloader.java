/*
 * Builds the box tab's HTTP requests and turns each answer into a Result. Reads of lists and
 * details go through getWithQuery, which puts the parameters in the query string and decodes the
 * body straight into the bean. The feedback calls go through
 * DownloaderTemplate.getResultWithParams and read a Result envelope around the payload instead.
 * Each request to the app's own endpoints passes its fully filled parameter map through signed(),
 * while the Steam calls carry only the API key. The picture upload writes its multipart body by
 * hand on an HttpURLConnection.
 */
package com.tortatix.dota2app.JewBox;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.JewBox.bean.FriendsListResponse;
import com.tortatix.dota2app.JewBox.bean.JewBoxListResponse;
import com.tortatix.dota2app.JewBox.bean.MatchStatsResponse;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailResponse;
import com.tortatix.dota2app.JewBox.bean.NetBarListResponse;
import com.tortatix.dota2app.JewBox.bean.PlayerSummaryResponse;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackBean;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackDetail;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.ApiConfig;
import com.tortatix.dota2app.network.httpurlconnection.Downloader;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * The box tab's requests: the tile list, the friend PK data, the feedback board and the net bars.
 */
public class JewBoxDownloader {
    // 百宝箱列表
    public static final String JEW_BOX_LIST_URL = "http://www.game-portal.example/app1/data/jewbox.json";

    /**
     * Passed to every DownloaderTemplate and Downloader this class creates. The static helpers
     * take a context as an argument, so CafeQueryBuilder can use them with its own.
     */
    private Context context;

    public JewBoxDownloader(Context context) {
        this.context = context;
    }

    /**
     * The tile groups of the box tab.
     */
    public Result<JewBoxListResponse> getJewBoxList() {
        // The body is decoded straight into JewBoxListResponse, not into a Result envelope as the
        // feedback calls below are.
        return new DownloaderTemplate<JewBoxListResponse>(context).getResultFromUrl(JEW_BOX_LIST_URL,
                new TypeToken<JewBoxListResponse>() {
                });
    }

    private static final String msgpushBaseUrl = "http://msgpush.example/api/public/";
    /**
     * Both are built on msgpushBaseUrl, so the feedback endpoints become
     * .../public/suggestion/<name> and the net-bar ones .../public/cafe/<name>.
     */
    private static final String suggestionBaseUrl = msgpushBaseUrl + "suggestion/";
    private static final String cafeBaseUrl = msgpushBaseUrl + "cafe/";
    private static final String steamUserUrl = "http://api.steam.example/ISteamUser/";
    private static final String STEAM_API_KEY = "YOUR_STEAM_API_KEY";

    /**
     * The appid and sign every own API request carries; sign goes last, over all the others.
     */
    private static HashMap<String, String> signed(HashMap<String, String> params) {
        // The caller's map is changed in place and returned, so afterwards it holds appid and
        // whatever ApiConfig.sign adds. A parameter put after this call is not covered by the
        // signature.
        params.put("appid", "YOUR_APP_ID");
        ApiConfig.sign(params);
        return params;
    }

    /**
     * GET of url with the parameters as its query; the whole body is read as T.
     */
    private static <T> Result<T> getWithQuery(Context context, String url, HashMap<String, String> params, TypeToken<T> typeToken) {
        // T is read from the whole body, so callers pass a TypeToken of the bean itself, with no
        // Result wrapper.
        return new DownloaderTemplate<T>(context).getResultFromUrl(url + "?" + ApiConfig.toQueryString(params), typeToken);
    }

    /**
     * Steam summaries of the players whose ids are given, comma-separated.
     */
    public Result<PlayerSummaryResponse> getPlayerSummaries(String steamIds) {
        // Steam requests skip signed(): they carry the key and the ids only, with no appid or
        // sign.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", STEAM_API_KEY);
        params.put("steamids", steamIds);
        return getWithQuery(context, steamUserUrl + "GetPlayerSummaries/v0002", params, new TypeToken<PlayerSummaryResponse>() {
        });
    }

    public Result<FriendsListResponse> getFriendList(String steamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", STEAM_API_KEY);
        params.put("steamid", steamId);
        params.put("relationship", "friend");
        return getWithQuery(context, steamUserUrl + "GetFriendList/v0001", params, new TypeToken<FriendsListResponse>() {
        });
    }

    /**
     * The signed-in player's figures for the year.
     */
    public Result<MatchStatsResponse> getMyYearData(String token, String userName, String year) {
        // Passing null leaves the steamid key out of the request.
        return getFriendYearData(token, userName, null, year);
    }

    /**
     * A friend's figures for the year, asked for with the signed-in user's token; without a steam
     * id they are the user's own.
     */
    public Result<MatchStatsResponse> getFriendYearData(String token, String userName, String steamId, String year) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("username", userName);
        // A steam id that is absent is left out as a key; it is never sent as an empty value.
        if (steamId != null) {
            params.put("steamid", steamId);
        }
        params.put("year", year);
        // signed() runs only after year is put, so every parameter is already in the map when it
        // is signed.
        return getWithQuery(context, msgpushBaseUrl + "mrecord/yearData", signed(params), new TypeToken<MatchStatsResponse>() {
        });
    }

    public Result<List<FeedbackBean>> getSuggestionList(int page, int pageSize) {
        // The plain list and the hot list share getSuggestions and differ only in the last path
        // segment, list or hotList.
        return getSuggestions(suggestionBaseUrl + "list", page, pageSize);
    }

    public Result<List<FeedbackBean>> getHotSuggestionList(int page, int pageSize) {
        return getSuggestions(suggestionBaseUrl + "hotList", page, pageSize);
    }

    private Result<List<FeedbackBean>> getSuggestions(String url, int page, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The ints are sent as decimal strings: page 2 with pageSize 20 become "2" and "20".
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // Here the TypeToken names the Result envelope rather than the bare list, unlike the beans
        // read by getWithQuery.
        return new DownloaderTemplate<List<FeedbackBean>>(context).getResultWithParams(signed(params), url,
                new TypeToken<Result<List<FeedbackBean>>>() {
                });
    }

    public Result<FeedbackDetail> getSuggestionDetail(String id, String uid, String deviceId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("deviceid", deviceId);
        return new DownloaderTemplate<FeedbackDetail>(context).getResultWithParams(signed(params), suggestionBaseUrl + "detail",
                new TypeToken<Result<FeedbackDetail>>() {
                });
    }

    public Result<String> deleteSuggestion(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return postForMessage(suggestionBaseUrl + "delete", params);
    }

    /**
     * The like of a feedback by this user on this device (the detail page's like button).
     */
    public Result<String> approveSuggestion(String id, String uid, String deviceId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("deviceid", deviceId);
        // Sends the same id, uid and deviceid triple as getSuggestionDetail, which ties the like
        // to that user and device.
        return postForMessage(suggestionBaseUrl + "approve", params);
    }

    public Result<String> reportSuggestion(String id, String uid, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("type", type);
        return postForMessage(suggestionBaseUrl + "report", params);
    }

    /**
     * Saves a feedback; pics are the uploaded picture URLs joined by commas.
     */
    public Result<String> saveSuggestion(String uid, String type, String title, String content, String contact, String pics) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("title", title);
        params.put("content", content);
        params.put("contact", contact);
        params.put("pics", pics);
        return postForMessage(suggestionBaseUrl + "save", params);
    }

    private Result<String> postForMessage(String url, HashMap<String, String> params) {
        // All four write calls (delete, approve, report, save) come through here. Each is signed,
        // and each answer is read as a Result whose payload is a String message.
        return new DownloaderTemplate<String>(context).getResultWithParams(signed(params), url,
                new TypeToken<Result<String>>() {
                });
    }

    /**
     * Uploads the picture files in one multipart request; the answer lists their URLs.
     */
    public Result<List<String>> uploadSuggestionPics(String uid, List<String> paths) {
        Result<List<String>> result = new Result<List<String>>();
        // checkNetwork fills result itself. When it returns true, that result is returned as it
        // stands and no connection is opened.
        if (new Downloader(context).checkNetwork(result)) {
            return result;
        }
        // Every delimiter below is "--" plus this boundary, and the last one also ends in "--".
        // This is the multipart framing that the Content-Type header announces.
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(suggestionBaseUrl + "uploadPics").openConnection();
            // setDoOutput has to come before getOutputStream, or the connection would take no
            // request body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            // The uid is sent as the first, plain form field, ahead of any file part.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n" + uid + "\r\n").getBytes("UTF-8"));
            // Each path becomes one part named pics. With an empty list, only the uid part and the
            // closing boundary are sent.
            for (String path : paths) {
                File file = new File(path);
                // Every file is declared image/jpeg whatever its extension. The filename is the
                // last path segment, so /sdcard/a/p1.png is sent as "p1.png".
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pics\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int length;
                // The file is copied through an 8 KB buffer, so a large picture is never held
                // whole in memory. read returns -1 at end of file, which ends the loop.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                in.close();
                // The CRLF ends this part's data, so the next delimiter starts on a line of its
                // own.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // Closing the stream after the final boundary ends the body; getResponseCode then
            // waits for the server's reply.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, is reported as ERROR_HTTP and
            // the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result.setErrorCode(Result.ERROR_HTTP);
                return result;
            }
            Result<List<String>> envelope = JsonHelper.getResult(StringUtils.streamToString(connection.getInputStream()),
                    new TypeToken<Result<List<String>>>() {
                    });
            // A null envelope is reported as ERROR_DATA. A non-null one is returned as the server
            // sent it, with the URL list as its payload.
            if (envelope == null) {
                result.setErrorCode(Result.ERROR_DATA);
                return result;
            }
            return envelope;
        } catch (IOException e) {
            // The same code is used for a failure to connect, to open or read a picture file, or
            // to write or read the stream.
            result.setErrorCode(Result.ERROR_HTTP);
            return result;
        } finally {
            // The connection is released on every path, including the early returns for a bad
            // status or a null envelope.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * One net bar, with its distance from the given point.
     */
    public Result<NetBarDetailResponse> getCafeDetail(String id, String longitude, String latitude) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // longitude and latitude are the point the distance is measured from. They are signed
        // along with the id, and the answer is read as a bare NetBarDetailResponse.
        return getWithQuery(context, cafeBaseUrl + "detail", signed(params), new TypeToken<NetBarDetailResponse>() {
        });
    }

    /**
     * One page of net bars: in a city (and district), or matching a keyword, ordered by
     * "distance" from the given point or by "count" of machines.
     */
    public static class CafeQueryBuilder {
        private Context context;
        /**
         * Owned by this builder. Each setter puts one key, so a second call keeps the last value
         * and a setter never called sends no such key. query() hands this same map to signed(),
         * which adds appid and the signature to it.
         */
        private HashMap<String, String> params = new HashMap<String, String>();

        public CafeQueryBuilder(Context context) {
            this.context = context;
        }

        public CafeQueryBuilder setCity(String city) {
            params.put("city", city);
            return this;
        }

        public CafeQueryBuilder setDistrict(String district) {
            params.put("district", district);
            return this;
        }

        public CafeQueryBuilder setOrderBy(String orderBy) {
            params.put("orderBy", orderBy);
            return this;
        }

        public CafeQueryBuilder setPage(int page) {
            // The page goes in as a decimal string, so page 3 is sent as "3".
            params.put("page", page + "");
            return this;
        }

        public CafeQueryBuilder setLatitude(String latitude) {
            params.put("latitude", latitude);
            return this;
        }

        public CafeQueryBuilder setLongitude(String longitude) {
            params.put("longitude", longitude);
            return this;
        }

        public CafeQueryBuilder setKeyword(String keyword) {
            params.put("keyword", keyword);
            return this;
        }

        public Result<NetBarListResponse> query() {
            // Signs the map as it stands at the time of the call, so every setter has to run
            // before query().
            return getWithQuery(context, cafeBaseUrl + "list", signed(params), new TypeToken<NetBarListResponse>() {
            });
        }
    }
}
