/*
 * Wraps one network answer: the code, message and payload read from JSON, plus a client-only
 * errorCode that the downloaders set when no usable answer arrived. Callers first check
 * isHasReturnValidCode to tell a failed fetch from a delivered answer, then judge the server's own
 * code, and turn any failure into text with getErrorTips. errorCode is transient, so Gson neither
 * reads it from JSON nor writes it, and a Result parsed straight from a body always starts with
 * errorCode 0.
 */
package com.tortatix.dota2app.network;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.R;

/**
 * The server's envelope: code (0 is OK), message and result. errorCode is set on the client only
 * (no network, HTTP error, bad data, no more pages); a Result whose errorCode is still 0 carries
 * what the server returned, whatever its code.
 */
public class Result<T> {

    /** No active network. */
    public static final int ERROR_NO_NETWORK = 1;
    /** The request failed or the server answered with a status other than 200. */
    public static final int ERROR_HTTP = 1001;
    /** The body was empty or could not be read as the expected type. */
    public static final int ERROR_DATA = 1003;
    /** A paged list is past its last page. */
    public static final int ERROR_NO_MORE = 3002;

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private T result;

    /**
     * Zero means no client-side failure; otherwise it holds one of the ERROR_ constants, set
     * through setErrorCode by Downloader and DownloaderTemplate.
     */
    private transient int errorCode;

    public Result() {
    }

    /**
     * Used when the payload is built locally; code and errorCode stay 0.
     */
    public Result(T result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * True while no client-side error is set, so a fresh Result counts as valid.
     */
    public boolean isHasReturnValidCode() {
        // Looks only at errorCode, so an answer whose server code is nonzero still counts as valid
        // here; check getCode as well.
        return errorCode == 0;
    }

    /**
     * The tip shown for a client-side error code; defaultTips for any other code.
     */
    public static String getErrorTips(Context context, int errorCode, String defaultTips) {
        // Example: ERROR_DATA (1003) gives the result_error_data text, while a server code such as
        // 5 falls through to defaultTips.
        switch (errorCode) {
            case ERROR_NO_NETWORK:
                return context.getString(R.string.result_error_no_network);
            case ERROR_HTTP:
                return context.getString(R.string.result_error_http);
            case ERROR_DATA:
                return context.getString(R.string.result_error_data);
            case ERROR_NO_MORE:
                return context.getString(R.string.result_error_no_more);
            default:
                return defaultTips;
        }
    }
}
