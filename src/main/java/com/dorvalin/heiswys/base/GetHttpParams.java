package com.dorvalin.heiswys.base;

import org.xutils.http.RequestParams;

/**
 * GET 请求参数：只带调用处自己加的参数
 */
public class GetHttpParams {
    public RequestParams params;

    public GetHttpParams(String url) {
        params = new RequestParams(url);
    }

    public void paramsAdd(String key, String value) {
        params.addQueryStringParameter(key, value);
    }
}
