/*
 * Passes the key text straight to StringUtils.encode and adds nothing of its own. The id depends
 * only on the text each caller chooses as the key.
 */
package com.tortatix.dota2app.common.util;

import com.syvetro.util.StringUtils;

/**
 * Collect identifiers, one rule for every entry point: a hero or item by its title, a video by
 * its video id, an article by its URL, always the MD5 of that text, so the same thing gets the
 * same id wherever it is collected, listed or opened. getCollectId is the one name (callers of
 * encode, convertTitle, extractParam, buildTags, getKey, parseUrl and getShareUrl were renamed).
 */
public class UrlHelper {

    public static String getCollectId(String key) {
        return StringUtils.encode(key);
    }
}
