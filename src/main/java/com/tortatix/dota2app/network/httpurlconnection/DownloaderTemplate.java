/*
 * Combines Downloader's network check and request with JsonHelper's parsing, so each method runs
 * check, fetch and parse in that order against one Result and stops at the first failure. The
 * Result methods never return null; the errorCode names the step that failed, and 0 means parsing
 * succeeded. Each instance holds its own Downloader bound to the context it was built with.
 */
package com.tortatix.dota2app.network.httpurlconnection;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.network.Result;

import java.util.Map;

/**
 * Fetches a URL and reads the answer with Gson. getResultFromUrl and getResultWithHeaders read the
 * whole body as T and wrap it in a Result (getResult callers were renamed to getResultFromUrl);
 * getResultWithParams posts a form and reads the body as the envelope itself. A failed request
 * gives a Result whose errorCode says why: no network, HTTP error, or a body that is not T.
 */
public class DownloaderTemplate<T> {

    private Downloader downloader;

    public DownloaderTemplate(Context context) {
        downloader = new Downloader(context);
    }

    public Result<T> getResultFromUrl(String url, TypeToken<T> typeToken) {
        return getResultWithHeaders(url, null, typeToken);
    }

    public Result<T> getResultWithHeaders(String url, Map<String, String> headers, TypeToken<T> typeToken) {
        Result<T> result = new Result<T>();
        if (downloader.checkNetwork(result)) {
            return result;
        }
        // On failure, request has already set ERROR_HTTP on result and returned null, so nothing
        // more is needed here.
        String body = downloader.request(url, headers, null, result);
        if (body != null) {
            T data = JsonHelper.getResult(body, typeToken);
            if (data == null) {
                result.setErrorCode(Result.ERROR_DATA);
            }
            // Set even when null, so a result with ERROR_DATA always carries a null payload.
            result.setResult(data);
        }
        return result;
    }

    public Result<T> getResultWithParams(Map<String, String> params, String url, TypeToken<Result<T>> typeToken) {
        Result<T> result = new Result<T>();
        if (downloader.checkNetwork(result)) {
            return result;
        }
        String body = downloader.request(url, null, ApiConfig.toQueryString(params), result);
        if (body != null) {
            Result<T> envelope = JsonHelper.getResult(body, typeToken);
            if (envelope == null) {
                result.setErrorCode(Result.ERROR_DATA);
            } else {
                // The parsed envelope replaces the local Result. Its errorCode is 0 because the
                // field is transient, and its server code still needs checking.
                result = envelope;
            }
        }
        return result;
    }

    /**
     * The raw body of a GET, null without network or when the request fails.
     */
    public String getResultString(String url) {
        // A throwaway Result serves only to call checkNetwork, and its error code is dropped.
        if (downloader.checkNetwork(new Result<String>())) {
            return null;
        }
        return downloader.get(url);
    }
}
