// Stand-in for the older screens' utility library (zero.*): a remote logger. Messages go to logcat
// and, once init has named the log address, are posted there in batches from a short-lived thread.
package zero.logs;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class Logger {
	private static String url;
	private static String tag = "Logger";
	private static final StringBuilder pending = new StringBuilder();
	private static boolean sending;

	public static synchronized void init(String _url, String _tag) {
		url = _url;
		tag = _tag;
		send();
	}

	public static synchronized void log(String msg) {
		Log.d(tag, String.valueOf(msg));
		pending.append(msg).append('\n');
		if (pending.length() > 65536) pending.delete(0, pending.length() - 32768); // before init only the latest are kept
		if (url != null) send();
	}

	private static void send() {
		if (sending || pending.length() == 0) return;
		sending = true;
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					String text, to, t;
					synchronized (Logger.class) {
						if (pending.length() == 0) {
							sending = false;
							return;
						}
						text = pending.toString();
						pending.setLength(0);
						to = url;
						t = tag;
					}
					post(to, t, text);
				}
			}
		}).start();
	}

	private static void post(String to, String t, String text) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(to).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(("tag=" + URLEncoder.encode(t, "UTF-8") + "&log=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
			out.close();
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			Log.d("Logger", "post failed: " + e);
		}
	}
}
