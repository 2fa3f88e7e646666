package com.dorvalin.heiswys.base;

import org.xutils.http.RequestParams;

/**
 * xUtils 请求参数：采购、派工接口用，自带登录用户名和来源
 */
public class XutilsParams {
    RequestParams params;

    public XutilsParams(String url) {
        params = new RequestParams(url);
        putData("UserName", Constants.USER_NAME);
        putData("Source", "android");
    }

    // 参数放在地址后面（请求都是 x.http().get）
    public void putData(String key, Object value) {
        params.addQueryStringParameter(key, value);
    }

    public RequestParams getParams() {
        return params;
    }
}
