package com.dorvalin.heiswys;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.dorvalin.heiswys.base.Constants;

import java.net.HttpCookie;

import org.xutils.http.cookie.DbCookieStore;

/**
 * 采购系统网页：带上登录采购系统时得到的Cookie打开SetTitleUrl设置的地址
 */
public class WebCaiGouActivity extends WebActivity {

    static boolean bBack = true;

    /**
     * @param back 是否显示标题栏的返回和首页按钮
     */
    public static void SetTitleUrl(String strUrl, String strTitle, boolean back) {
        SetTitleUrl(strUrl, strTitle);
        bBack = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 采购系统登录(xUtils)保存的Cookie交给WebView
        Constants.cookies = DbCookieStore.INSTANCE.getCookies();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : Constants.cookies) {
            cookieManager.setCookie(Constants.Caigou_URL, cookie.getName() + "=" + cookie.getValue());
        }
        super.onCreate(savedInstanceState);
        setHeader(title, bBack);
    }
}
