/*
 * Builds the parameter strings sent to the app's APIs: sign adds an MD5 signature over the sorted
 * parameters and a fixed secret, and toQueryString turns a map into an encoded query or form body.
 * When both are used, sign must run before toQueryString so that the signature ends up in the
 * string.
 */
package com.tortatix.dota2app.network.httpurlconnection;

import com.syvetro.util.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing for the app's own APIs.
 */
public class ApiConfig {

    private static final String API_SECRET = "YOUR_API_SECRET";

    /**
     * Puts "sign": the MD5 of the non-null parameters as key=value pairs sorted by key and joined
     * with '&', followed by the secret. Call it once the map is complete.
     */
    public static void sign(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // The TreeMap copy sorts keys in String order without touching the caller's map, and a
        // null key throws NullPointerException. A "sign" key that is already present is hashed
        // too, then replaced. Example: {b=2, a=1, c=null} gives "a=1&b=2&" plus the secret.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() != null) {
                content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        content.append(API_SECRET);
        params.put("sign", Md5Utils.getMd5(content.toString()));
    }

    /**
     * key=value pairs joined with '&', values URL-encoded as UTF-8 (null as empty); no leading '?'.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // Pairs follow the map's own iteration order, so pass a LinkedHashMap for a fixed order;
        // keys are not encoded. Example: {q="a b", n=null} gives "q=a+b&n=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
