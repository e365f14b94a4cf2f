/*
 * Performs blocking HTTP requests with HttpURLConnection after an optional connectivity check, and
 * returns the response body as a string. checkNetwork and request both report failure by setting
 * an error code on a Result owned by the caller, so DownloaderTemplate can run them in turn
 * against one Result and hand it back. Calls block for up to the timeouts and must run off
 * Android's main thread.
 */
package com.tortatix.dota2app.network.httpurlconnection;

import android.content.Context;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.network.Result;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP over HttpURLConnection. Failures come back as null bodies, with the reason put on
 * the Result the caller hands in.
 */
public class Downloader {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so a stalled request
     * gives up after 15 seconds in either phase.
     */
    private static final int TIMEOUT = 15000;

    private Context context;

    public Downloader(Context context) {
        this.context = context;
    }

    /**
     * True when there is no connected network; the result then carries ERROR_NO_NETWORK.
     */
    public boolean checkNetwork(Result<?> result) {
        // Returns false when connected, so callers read true as "stop here"; in that case the
        // result is left untouched.
        if (NetworkUtils.getInstance(context).isConnected()) {
            return false;
        }
        result.setErrorCode(Result.ERROR_NO_NETWORK);
        return true;
    }

    /**
     * The body of a GET, null when the request fails. The one name for this call (DownloadWorker's
     * readUrl was renamed to it).
     */
    public String get(String url) {
        // Passes no Result, so a failure leaves no error code anywhere and shows only as null.
        return request(url, null, null, null);
    }

    /**
     * GET, or a form POST when form is not null, with the given headers. Returns the body of a 200
     * answer; otherwise null, and the result (when given) carries ERROR_HTTP.
     */
    public String request(String url, Map<String, String> headers, String form, Result<?> result) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Caller headers are set before the form settings, so for POST requests a
                    // Content-Type given here is replaced.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (form != null) {
                connection.setRequestMethod("POST");
                // setDoOutput must be on before getOutputStream, or HttpURLConnection refuses to
                // write a body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // getResponseCode sends the request and reads the status; any status but 200,
            // including 201 or 204, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (result != null) {
                    result.setErrorCode(Result.ERROR_HTTP);
                }
                return null;
            }
            return StringUtils.streamToString(connection.getInputStream());
        } catch (IOException | RuntimeException e) {
            if (result != null) {
                result.setErrorCode(Result.ERROR_HTTP);
            }
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, and only after the body has already been read into a string.
                connection.disconnect();
            }
        }
    }
}
