// Stand-in for ShareSDK's Platform: one share target by name; share() hands the params to it and reports back through
// the listener the app set (onComplete, as the platform's client would after sending).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_EMOJI = 9;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private boolean sso;
    private PlatformActionListener listener;
    private ShareParams lastShared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void SSOSetting(boolean sso) {
        this.sso = sso;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Keeps the params and calls onComplete at once on the calling thread with an empty result
     * map. onError and onCancel are never called. The SDK's platform sends through its client and
     * reports later.
     */
    public void share(ShareParams params) {
        lastShared = params;
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /** What the last share() handed to this platform. */
    public ShareParams getLastShared() {
        return lastShared;
    }

    /** The share content, keyed as the app's share panel keys it (title, text, url, imageUrl, imagePath, shareType, ...). */
    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<String, Object>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> values) {
            if (values != null) map.putAll(values);
        }

        public void set(String key, Object value) {
            map.put(key, value);
        }

        public Object get(String key) {
            return map.get(key);
        }

        private String str(String key) {
            Object v = map.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(map);
        }

        public void setTitle(String v) { map.put("title", v); }
        public String getTitle() { return str("title"); }
        public void setTitleUrl(String v) { map.put("titleUrl", v); }
        public String getTitleUrl() { return str("titleUrl"); }
        public void setText(String v) { map.put("text", v); }
        public String getText() { return str("text"); }
        public void setUrl(String v) { map.put("url", v); }
        public String getUrl() { return str("url"); }
        public void setImageUrl(String v) { map.put("imageUrl", v); }
        public String getImageUrl() { return str("imageUrl"); }
        public void setImagePath(String v) { map.put("imagePath", v); }
        public String getImagePath() { return str("imagePath"); }
        public void setSite(String v) { map.put("site", v); }
        public void setSiteUrl(String v) { map.put("siteUrl", v); }
        public void setComment(String v) { map.put("comment", v); }

        public void setShareType(int type) {
            map.put("shareType", type);
        }

        public int getShareType() {
            Object v = map.get("shareType");
            return v instanceof Integer ? (Integer) v : SHARE_TEXT;
        }
    }
}
