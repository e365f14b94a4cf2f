// Stand-in for the Umeng push SDK's UMessage (older SDK version): title, text, custom and extra of one push message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;

    /** Reads the same JSON as com.umeng.message.a.a: {"body":{title,text,custom},"extra":{...}}. */
    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = new JSONObject();
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            extra = new HashMap<String, String>();
            for (Iterator<String> keys = ex.keys(); keys.hasNext();) {
                String key = keys.next();
                extra.put(key, ex.getString(key));
            }
        }
    }
}
