// Stand-in for the Umeng push SDK's message class (com.umeng.message.a.a): one push message, read from the JSON the push service hands on.
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    public String msgId;
    /** display_type: "notification" or "custom". */
    public String displayType;
    /** title */
    public String n;
    /** text */
    public String o;
    /** after_open: go_app, go_url, go_activity or go_custom. */
    public String t;
    /** custom */
    public String u;
    /** url */
    public String v;
    /** activity to open for go_activity */
    public String activity;
    /** builder_id */
    public int A;
    /** extra key/value pairs */
    public Map<String, String> B;

    private final JSONObject raw;

    /** Reads {"msg_id","display_type","body":{title,text,after_open,custom,url,activity,builder_id},"extra":{...}}. */
    public a(JSONObject json) throws JSONException {
        raw = json;
        msgId = json.optString("msg_id", null);
        displayType = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = new JSONObject();
        n = body.optString("title", null);
        o = body.optString("text", null);
        t = body.optString("after_open", null);
        u = body.optString("custom", null);
        v = body.optString("url", null);
        activity = body.optString("activity", null);
        A = body.optInt("builder_id", 0);
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            B = new HashMap<String, String>();
            for (Iterator<String> keys = extra.keys(); keys.hasNext();) {
                String key = keys.next();
                B.put(key, extra.getString(key));
            }
        }
    }

    /** The message as JSON, in the form the constructor reads. */
    public JSONObject a() {
        return raw;
    }
}
