/*
 * Sends a ZyRequest as a Volley POST whose form fields come from the request's parameter map. The
 * raw response string goes to ZyResponse.onSuccess and the error message goes to onError.
 */
package com.dorvalin.heiswys.h02zxbx;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dorvalin.zydroid.ZyActivity;
import com.dorvalin.zydroid.http.ZyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.Map;

public class ZyyHttp extends ZyHttp{

    public static void post(ZyActivity activity, final ZyRequest zyRequest, final ZyResponse zyResponse){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, zyRequest.getUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        zyResponse.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                zyResponse.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The superclass result is discarded; the form body is always the map held by
                // zyRequest.
                super.getParams();
                return zyRequest.getParams();
            }
        };
        // The timeout is 5,000,000 ms, about 83 minutes, so a slow server is waited on rather than
        // timed out; the retry count and backoff stay at Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000000, //超时时间(毫秒)
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the activity's own request queue, and Volley delivers the listener
        // callbacks on the main thread.
        activity.getRequestQueue().add(stringRequest);
    }

}
