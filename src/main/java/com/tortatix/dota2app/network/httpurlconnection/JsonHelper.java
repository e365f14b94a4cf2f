/*
 * Converts between JSON and objects with two shared Gson instances, one that handles every
 * non-transient field and one limited to @Expose fields. Parsing goes through fromJson, which
 * turns empty input and malformed JSON into null instead of throwing.
 */
package com.tortatix.dota2app.network.httpurlconnection;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Gson in both directions. The plain pair reads and writes every field; the pair "WithStrategy"
 * only the fields marked @Expose.
 */
public class JsonHelper {

    private static final Gson gson = new Gson();
    /**
     * Gson instances are thread-safe, so every caller shares these two.
     */
    private static final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Null for null, empty or unreadable JSON.
     */
    public static <T> T getResult(String json, TypeToken<T> typeToken) {
        return fromJson(gson, json, typeToken);
    }

    public static <T> T getResultWithStrategy(String json, TypeToken<T> typeToken) {
        return fromJson(exposeGson, json, typeToken);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static String objectToJsonExcludeWithStrategy(Object object) {
        return exposeGson.toJson(object);
    }

    private static <T> T fromJson(Gson g, String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return g.fromJson(json, typeToken.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
