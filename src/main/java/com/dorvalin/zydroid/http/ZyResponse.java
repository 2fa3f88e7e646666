/*
 * Callback for a request: result text on success, error string on failure.
 */
package com.dorvalin.zydroid.http;

/**
 * 请求的回调：成功时是返回的内容，失败时是错误信息
 */
public interface ZyResponse {
    void onSuccess(String strResult);

    void onError(String strErrorCode);
}
