/*
 * Sends a form POST on the given activity's Volley queue: the URL and form fields come from
 * ZyRequest, and Volley's success and error callbacks are forwarded to ZyResponse's onSuccess and
 * onError.
 */
package com.dorvalin.zydroid.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dorvalin.zydroid.ZyActivity;

import java.util.Map;

/**
 * 用Activity的Volley队列发送表单POST
 */
public class ZyHttp {

    public static void post(ZyActivity activity, final ZyRequest zyRequest, final ZyResponse zyResponse) {
        activity.getRequestQueue().add(new StringRequest(Request.Method.POST, zyRequest.getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        zyResponse.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's message string is forwarded, and it can be null for errors
                // Volley raises without a message.
                zyResponse.onError(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return zyRequest.getParams();
            }
        });
    }
}
