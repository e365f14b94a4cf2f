// Stand-in for the older screens' utility library (zero.*): network state, byte counts, URL coding.
package zero.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class Utils {
	/** "未联网" without a connection, "Wi-Fi" on Wi-Fi, else "非WIFI". */
	@SuppressWarnings("deprecation")
	public static String getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) return "未联网";
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : "非WIFI";
	}

	/** e.g. 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB". */
	public static String bytesNum2Str(int bytes) {
		if (bytes < 1024) return bytes + "B";
		if (bytes < 1024 * 1024) return String.format("%.1fKB", bytes / 1024f);
		return String.format("%.1fMB", bytes / 1048576f);
	}

	/** Percent-encodes as JavaScript's decodeURIComponent reads it (a space is %20). */
	public static String urlencode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			return s;
		}
	}

	public static String urldecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
