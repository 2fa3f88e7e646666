package com.dorvalin.heiswys.base.info;

/**
 * Gson 返回对象的基类：接口返回的 error（"ok" 为成功）和 message
 */
public class BaseGetInfo {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
