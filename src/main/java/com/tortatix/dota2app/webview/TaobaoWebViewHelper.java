package com.tortatix.dota2app.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.PackageChecker;
import com.tortatix.dota2app.news.DetailWebViewFragment;

public class TaobaoWebViewHelper extends DetailWebViewHelper {
    private boolean redirectedToTaobao = false;

    public TaobaoWebViewHelper(DetailWebViewFragment fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return R.layout.web_base_detail;
    }

    @Override
    public boolean isLocalUrl(String url) {
        return url.contains("file:///");
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean canGoBack2() {
        boolean ret = false;
        // Consumed on first read: the call right after a fallback load returns true and clears the
        // flag.
        if (redirectedToTaobao) {
            ret = true;
            redirectedToTaobao = false;
        } else {
            ret = super.canGoBack2();
        }
        return ret;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = true;
        if (url.startsWith("taobao://")) {
            // Every occurrence of the scheme is replaced, not only the prefix.
            url = url.replace("taobao://", "http://");
            if(!openTaobao(url)) {
                view.loadUrl(url);
                redirectedToTaobao = true;
            }
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }

    public boolean openTaobao(String url) {
        boolean ret = false;
        if(PackageChecker.isPackageInstalled(fragment.getActivity(), "com.taobao.taobao")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                fragment.getActivity().startActivity(intent);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
