/*
 * Builds, signs, encrypts and serialises request parameters, and turns encrypted responses back
 * into key/value maps. A request is created with an appid and filled with put. signAndEncrypt then
 * adds version and an HMAC sign and encrypts the values, and toQueryString or toQueryUrl serialise
 * the result. Signing must see the plain values and serialisation the encrypted ones.
 * parseResponse reverses the path: it decodes, decrypts with the snapshot's other cipher, and
 * parses the JSON into a flat map that get and getErrorCode read.
 */
package com.tortatix.dota2app.authx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ApiParams implements KeyExchange.Transformer, KeyExchange.KeyCallback {
    /**
     * Keys listed here stay in plain text during signAndEncrypt, although the signature still
     * covers them.
     */
    private static final HashSet<String> unsignedKeys = new HashSet<String>();

    static {
        unsignedKeys.add("version");
    }

    private final Map<String, String> params;

    private ApiParams() {
        // A TreeMap keeps keys sorted, so the HMAC input and the query string follow the same key
        // order whatever the insertion order.
        params = new TreeMap<String, String>();
    }

    public ApiParams(String appid) {
        this();
        params.put("appid", appid);
    }

    public void put(String keyname, String keyValue) {
        params.put(keyname, keyValue);
    }

    public String get(String keyname) {
        return params.get(keyname);
    }

    public int getInt(String keyname) {
        return Integer.parseInt(get(keyname));
    }

    public int getErrorCode() {
        return getInt("error_code");
    }

    public String getErrorDescription() {
        return get("error_description");
    }

    /**
     * Returns a copy that holds only the parameters not named in keys; error_code,
     * error_description, appid, sign and jsessionid are dropped on every call.
     */
    public Map<String, String> filterParams(String... keys) {
        Set<String> keySet = new HashSet<String>();
        Collections.addAll(keySet, keys);
        keySet.add("error_code");
        keySet.add("error_description");
        keySet.add("appid");
        keySet.add("sign");
        keySet.add("jsessionid");
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!keySet.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public void setSign(String keyValue) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        sign("sign", keyValue);
    }

    /**
     * The HMAC is fed each key and then its value as UTF-8, in sorted key order with no
     * separators, and the lowercase hex digest is stored under signKey.
     */
    public void sign(String signKey, String keyValue) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        Hmac hmac = new Hmac();
        hmac.init(keyValue.getBytes("UTF8"));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            hmac.update(entry.getKey().getBytes("UTF8"));
            hmac.update(entry.getValue().getBytes("UTF8"));
        }
        String strSign = ValidationUtils.toHex(hmac.finish());
        params.put(signKey, strSign);
    }

    public void setVersion() {
        params.put("version", "1");
    }

    /** Signs all parameters, then encrypts and encodes every value except the version. */
    public void signAndEncrypt(String keyValue, SessionManager.Snapshot ks) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Version is added before signing so the signature covers it, while unsignedKeys keeps it
        // unencrypted.
        setVersion();
        // The sign entry exists before the loop runs, so it is encrypted like every other value
        // except version.
        setSign(keyValue);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (!unsignedKeys.contains(key)) {
                byte[] bytes = entry.getValue().getBytes("UTF8");
                // The cipher changes the byte array in place before it is encoded. Replacing the
                // value of an existing key is not a structural change to the TreeMap, so the
                // loop's iterator stays valid.
                ks.recvCipher.apply(bytes);
                params.put(key, Encoder.encode(bytes));
            }
        }
    }

    public String toQueryUrl(String baseUrl) throws UnsupportedEncodingException {
        StringBuilder strbuff = new StringBuilder();
        strbuff.append(baseUrl).append("?").append(toQueryString());
        return strbuff.toString();
    }

    public String toQueryString() throws UnsupportedEncodingException {
        StringBuilder strbuff = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values are URL-encoded as UTF-8, but keys are appended as they are.
            String value = URLEncoder.encode(entry.getValue(), "UTF8");
            if (!isFirst) {
                strbuff.append("&");
            }
            strbuff.append(entry.getKey()).append("=");
            strbuff.append(value);
            isFirst = false;
        }
        return strbuff.toString();
    }

    public static ApiParams parseResponse(SessionManager.Snapshot ks, String data) throws UnsupportedEncodingException, DataException {
        // Requests are encrypted with recvCipher and responses decrypted with sendCipher, both
        // taken from the same snapshot.
        byte[] bytes = QuickMarkDecoder.decode(data);
        ks.sendCipher.apply(bytes);
        return parseJson(new String(bytes, "UTF8"));
    }

    /**
     * Minimal parser for a flat JSON object; array and object values are kept as raw text
     * without their outer brackets, keys are lower-cased.
     */
    public static ApiParams parseJson(String source) throws DataException {
        // Example: {"error_code":0,"token":"ab"} loses its braces, and the first ':' splits off
        // the key error_code. Its value 0 ends at the next comma. The last pair, token, has no
        // comma after it, so its quotes are trimmed and the loop ends.
        ApiParams result = new ApiParams();
        String json = source.trim();
        // Empty or blank input is rejected before charAt is reached.
        if (json.length() <= 0) {
            throw new DataException(2, "bad json result");
        }
        if (json.charAt(0) != '{') {
            throw new DataException(2, "bad json result : " + source);
        }
        if (json.charAt(json.length() - 1) != '}') {
            throw new DataException(2, "bad json result : " + source);
        }
        json = json.trim();
        // trimAround removes at most one brace from each side.
        json = ValidationUtils.trimAround(json, "{");
        json = json.trim();
        json = ValidationUtils.trimAround(json, "}");

        for (; ; ) {
            // Each pass needs a colon; a pair without one rejects the whole response.
            int i = json.indexOf(':');
            if (-1 == i) {
                throw new DataException(2, "bad json result : " + source);
            }
            String keyname = json.substring(0, i);
            // Keys lose one pair of surrounding quotes and are lower-cased, so lookups must use
            // lower-case names.
            keyname = ValidationUtils.trimAround(keyname, "\"").toLowerCase();
            String keyValue = json.substring(i + 1);
            int q;
            if (keyValue.startsWith("[")) {
                // Elements that start with '{' are skipped one by one, up to their closing '}' and
                // an optional comma, before ']' is searched. For example, [{"a":1},{"b":2}] stores
                // {"a":1},{"b":2}.
                int offset = 1;
                while (keyValue.charAt(offset) == '{') {
                    q = keyValue.indexOf('}', offset + 1);
                    if (-1 == q) {
                        throw new DataException(2, "bad json result : " + source);
                    }
                    offset = q + 1;
                    if (keyValue.charAt(offset) == ',') {
                        ++offset;
                    }
                }
                q = keyValue.indexOf(']', offset);
                if (-1 == q) {
                    throw new DataException(2, "bad json result : " + source);
                }
                String listValue = keyValue.substring(1, q);
                result.put(keyname, listValue);
                String remainingJson = keyValue.substring(q + 1);
                // Anything after the closing bracket up to the next comma is discarded; no comma
                // means this was the last pair.
                int r = remainingJson.indexOf(',');
                if (-1 != r) {
                    json = remainingJson.substring(r + 1);
                    continue;
                } else {
                    break;
                }
            } else if (keyValue.startsWith("{")) {
                q = keyValue.indexOf('}', 1);
                if (-1 == q) {
                    throw new DataException(2, "bad json result : " + source);
                }
                String subJson = keyValue.substring(1, q);
                result.put(keyname, subJson);
                String remainingJson = keyValue.substring(q + 1);
                int r = remainingJson.indexOf(',');
                if (-1 != r) {
                    json = remainingJson.substring(r + 1);
                    continue;
                } else {
                    break;
                }
            } else {
                // Plain values run up to the next comma and lose one pair of surrounding quotes,
                // so numbers are kept as their text.
                q = keyValue.indexOf(',');
                if (-1 != q) {
                    String paramValue = keyValue.substring(0, q);
                    paramValue = ValidationUtils.trimAround(paramValue, "\"");
                    result.put(keyname, paramValue);
                    String remainingJson = keyValue.substring(q + 1);
                    json = remainingJson;
                } else {
                    keyValue = ValidationUtils.trimAround(keyValue, "\"");
                    result.put(keyname.toLowerCase(), keyValue);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onPair(String keyname, String keyValue) {
        put(keyname, keyValue);
    }

    @Override
    public String transform(String keyname) {
        return get(keyname);
    }
}
