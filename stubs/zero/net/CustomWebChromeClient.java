// Stand-in for the older screens' utility library (zero.*): the base WebChromeClient the pages' clients extend.
package zero.net;

import android.webkit.WebChromeClient;

public class CustomWebChromeClient extends WebChromeClient {
}
