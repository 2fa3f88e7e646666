package com.dorvalin.heiswys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h05pmgl.base.xunjianqianmingActivity;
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
        // 巡检报告 of an inspection not yet signed (ifsigna): the header's right button opens the closing signature
        if ("baogao".equals(getIntent().getStringExtra("xunjianbaogao")) && !"1".equals(getIntent().getStringExtra("ifsigna"))) {
            ((Button) findViewById(R.id.btn_home)).setText("签名");
            findViewById(R.id.btn_home).setBackgroundResource(R.drawable.bg_header_btn);
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WebActivity.this, xunjianqianmingActivity.class);
                    intent.putExtra("panduan", true);
                    intent.putExtra("PollingNo", getIntent().getStringExtra("PollingNo"));
                    startActivity(intent);
                }
            });
        }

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
