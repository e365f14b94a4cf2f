// Stand-in for the older screens' utility library (zero.*): the WebView settings the pages need.
package zero.net;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class SetWebView {
	public static void set(WebView webView, int bgColor) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		webView.setBackgroundColor(bgColor);
	}
}
