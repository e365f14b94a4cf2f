/*
 * Fetches news lists from the portal's wapnews endpoints. fetchNewsByCategory maps a category
 * label to one of the per-category methods, each of which only supplies its base URL to fetchPage.
 * fetchPage appends the page number and .html, then lets a fresh DownloaderTemplate download and
 * parse the response into a NewsListResponse wrapped in a Result. fetchQrCodeJson instead returns
 * the raw body of the QR code JSON.
 */
package com.tortatix.dota2app.news;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.news.bean.NewsListResponse;

public class NewsDownloader {
    public final String hotNewsUrl = "http://www.portal.example/wapnews/hotnewsList";
    public final String sliderUrl = "http://www.portal.example/wapnews/sliderImagesData_v2";
    public final String govNewsUrl = "http://www.portal.example/wapnews/govnews/index";
    public final String matchNewsUrl = "http://www.portal.example/wapnews/matchnews/index";
    // 更新
    public final String verNewsUrl = "http://www.portal.example/wapnews/vernews/index";
    public final String mediaNewsUrl = "http://www.portal.example/wapnews/medianews/index";
    // 二维码
    public final String qrCodeUrl = "http://www.portal.example/wapnews/qrcode.json";
    public final String sliderTesUrl = "http://www.portal.example/wapnews/sliderImagesData_tes";

    private Context context;

    public NewsDownloader(Context context) {
        this.context = context;
    }

    /**
     * Labels are matched exactly against the strings in the cases, and the page number passes
     * through unchanged to the chosen method.
     */
    public Result<NewsListResponse> fetchNewsByCategory(String category, int page) {
        switch (category) {
            case "全部": return fetchHotNews(page);
            case "官方": return fetchGovNews(page);
            case "赛事": return fetchMatchNews(page);
            case "更新": return fetchVerNews(page);
            case "媒体": return fetchMediaNews(page);
            default:
                return fetchPage("", 0);
        }
    }

    public Result<NewsListResponse> fetchHotNews(int page) {
        return fetchPage(hotNewsUrl, page);
    }

    public Result<NewsListResponse> fetchSliderImages() {
        return fetchPage(sliderUrl, 0);
    }

    public Result<NewsListResponse> fetchGovNews(int page) {
        return fetchPage(govNewsUrl, page);
    }

    public Result<NewsListResponse> fetchMatchNews(int page) {
        return fetchPage(matchNewsUrl, page);
    }

    public Result<NewsListResponse> fetchVerNews(int page) {
        return fetchPage(verNewsUrl, page);
    }

    public Result<NewsListResponse> fetchMediaNews(int page) {
        return fetchPage(mediaNewsUrl, page);
    }

    /**
     * Page 0 adds no number, so hotNewsUrl with page 0 requests .../hotnewsList.html and page 3
     * requests .../hotnewsList3.html. The number is appended directly, with no separator.
     */
    public Result<NewsListResponse> fetchPage(String newsUrl, int page) {
        DownloaderTemplate<NewsListResponse> downloaderTemplate = new DownloaderTemplate<>(context);

        // The anonymous TypeToken subclass keeps the NewsListResponse type at runtime, so Gson can
        // deserialize the body into it.
        return downloaderTemplate.getResultFromUrl(newsUrl + (page == 0 ? "" : ("" + page)) + ".html"
                , new TypeToken<NewsListResponse>() {
        });
    }

    public String fetchQrCodeJson() {
        DownloaderTemplate<NewsListResponse> downloaderTemplate = new DownloaderTemplate<>(context);
        return downloaderTemplate.getResultString(qrCodeUrl);
    }
}
