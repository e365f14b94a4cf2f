// Stand-in for the older screens' utility library (zero.*): a mutable wrapper of a JSON object or array.
package zero.codec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSON {
	private Object value; // JSONObject or JSONArray, shared with the parent it came from

	public JSON() {}

	private JSON(Object v) { value = v; }

	/** Parses text holding an object or an array (text after the value is ignored); false when it is neither. */
	public boolean decode(String code) {
		if (code == null) return false;
		try {
			Object v = new JSONTokener(code.trim()).nextValue();
			if (v instanceof JSONObject || v instanceof JSONArray) {
				value = v;
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}

	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}

	public int length() {
		if (value instanceof JSONArray) return ((JSONArray) value).length();
		if (value instanceof JSONObject) return ((JSONObject) value).length();
		return 0;
	}

	public boolean has(String key) {
		return value instanceof JSONObject && ((JSONObject) value).has(key);
	}

	private Object get(String key) {
		Object v = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
		return v == JSONObject.NULL ? null : v;
	}

	private Object get(int i) {
		Object v = value instanceof JSONArray ? ((JSONArray) value).opt(i) : null;
		return v == JSONObject.NULL ? null : v;
	}

	private static JSON wrap(Object v) {
		return (v instanceof JSONObject || v instanceof JSONArray) ? new JSON(v) : null;
	}

	private static String text(Object v) { return v == null ? null : v.toString(); }

	private static long number(Object v) {
		if (v instanceof Number) return ((Number) v).longValue();
		if (v instanceof String) {
			try { return (long) Double.parseDouble((String) v); } catch (NumberFormatException e) { }
		}
		return 0;
	}

	private static boolean bool(Object v) {
		return v instanceof Boolean ? (Boolean) v : "true".equals(v);
	}

	public String getString(String key) { return text(get(key)); }
	public String getString(int i) { return text(get(i)); }
	public JSON getJSON(String key) { return wrap(get(key)); }
	public JSON getJSON(int i) { return wrap(get(i)); }
	public int getInt(String key) { return (int) number(get(key)); }
	public int getInt(int i) { return (int) number(get(i)); }
	public long getLong(String key) { return number(get(key)); }
	public boolean getBoolean(String key) { return bool(get(key)); }
	public boolean getBoolean(int i) { return bool(get(i)); }

	private void set(String key, Object v) {
		if (value == null) value = new JSONObject();
		try {
			((JSONObject) value).put(key, v);
		} catch (JSONException e) {
		}
	}

	public void setString(String key, String v) { set(key, v); }
	public void setInt(String key, int v) { set(key, v); }
	public void setBoolean(String key, boolean v) { set(key, v); }
	public void setJSON(String key, JSON v) { set(key, v == null ? null : v.value); }
}
