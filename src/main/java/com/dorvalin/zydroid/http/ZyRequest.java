/*
 * Holds one form request, an address and a parameter map, set only by the constructor and read
 * back through the getters; the map kept is the caller's own object.
 */
package com.dorvalin.zydroid.http;

import java.util.Map;

/**
 * 一个表单请求：地址和参数
 */
public class ZyRequest {
    private String url;
    private Map<String, String> params;

    public ZyRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
