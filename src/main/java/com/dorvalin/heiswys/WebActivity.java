package com.dorvalin.heiswys;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 网页界面：打开前用SetTitleUrl设置地址和标题
 */
public class WebActivity extends BaseActivity {

    @ZyInjector(id = R.id.webview)
    private WebView webview;

    static String url = "";
    static String title = "";

    public static void SetTitleUrl(String strUrl, String strTitle) {
        url = strUrl;
        title = strTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setHeader(title, true);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 链接在本页内打开
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }
}
