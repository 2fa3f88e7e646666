package com.dorvalin.heiswys.bean;

/**
 * Gson 返回对象的基类：接口返回的 error（"ok" 为成功）
 */
public class BaseBean {
    /**
     * Gson fills this from the "error" field. There is no setter.
     */
    private String error;

    public String getError() {
        return error;
    }
}
