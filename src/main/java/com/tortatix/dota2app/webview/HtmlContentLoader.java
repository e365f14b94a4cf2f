/*
 * Downloads a page's HTML, adds a JavaScript click handler to each image tag and records the image
 * URLs in a list supplied by the caller. loadHtmlInto then renders the result in a WebView.
 * fetchContent must run before loadHtmlInto, which draws nothing while html is null.
 */
package com.tortatix.dota2app.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.Downloader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlContentLoader {

    private String url;
    private String html;
    private List<String> imageUrls;
    private Context context;

    public HtmlContentLoader(Context context, String url, List<String> imageUrls) {
        this.context  = context;
        this.url = url;
        this.imageUrls = imageUrls;

        // A null list fails here, so image collection later never meets a null list.
        if(this.imageUrls == null) {
            throw new NullPointerException();
        }
    }

    public Result<String> fetchContent() {
        Result<String> result = null;
        // An empty url returns null, not a Result.
        if (!TextUtils.isEmpty(url)) {
            result = new Result<>();
            Downloader downloader = new Downloader(context);
            // The download runs only when checkNetwork returns false; otherwise the Result comes
            // back without content.
            if(!downloader.checkNetwork(result)) {
                String htmlText = downloader.request(url, null, null, result);
                setHtml(htmlText);
                if (htmlText != null) {
                    // Return value is unused; the rewrite lands in the html field, which
                    // loadHtmlInto renders.
                    injectImageClick(imageUrls);
                }
                result.setResult(htmlText);
            }
        }
        return result;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    // False as soon as a href/src attribute holds a relative path
    public boolean hasOnlyAbsoluteLinks() {
        boolean result = true;
        // Group 2 is the attribute value without quotes. For example, src="/img/a.png" has a slash
        // and no http, so the result is false, while "a.png" has no slash and passes.
        Pattern pattern = Pattern.compile("(href|src)=\"?'?([^'\"\\s]+)'?\"?.*?(>|/>)");
        Matcher matcher = pattern.matcher(html);

        while (matcher.find()) {
            if (matcher.group(2).contains("/") && !matcher.group(2).contains("http")) {
                result = false;
                break;
            }
        }
        return result;
    }

    // Adds a click handler to every <img> tag and collects the image sources
    private String injectImageClick(List<String> imgArray) {
        // The matcher runs over the original string, so rewriting html inside the loop does not
        // disturb later matches. For example, <img src="a.jpg"/> becomes <img
        // onclick="imageOnClickHelper.image('a.jpg')" src="a.jpg"/>.
        Matcher matcher = Pattern.compile("<img .*?src=\"?'?([^'\"\\s]+)'?\"?.*?(/>|</img>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        String imgUrl;
        while (matcher.find()) {
            imgUrl = matcher.group(1);
            if (imgArray != null) {
                collectImageUrl(imgUrl, imgArray);
            }
            // replace rewrites every copy of the tag at once; a repeated identical tag then finds
            // nothing left to replace, though its URL is still added to the list again.
            html = html.replace(matcher.group(0), matcher.group(0).replace("<img ",
                    "<img onclick=\"" + "imageOnClickHelper.image('" + imgUrl + "')" + "\" "));
        }
        return html;
    }

    private void collectImageUrl(String imgUrl, List<String> imgArray) {
        if(imgArray == null) {
            throw new NullPointerException("imgArray is null");
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            imgArray.add(imgUrl);
        }
    }

    private String replaceEmbeddedMedia(String playUrl) {
        String pattern = "(<embed.+</embed>)|(<object.+</object>)|(<video.+</video>)";
        html = Pattern.compile(pattern).matcher(html).replaceAll(playUrl);

        return html;
    }

    public void loadHtmlInto(WebView webView) {
        if (webView != null && html != null) {
            // The base URL is null, so relative links in the page have nothing to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
