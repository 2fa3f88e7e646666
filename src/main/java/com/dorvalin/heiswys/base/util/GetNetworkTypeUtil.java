package com.dorvalin.heiswys.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型：0 无网络，1 WIFI等非移动网络，2 2G移动网络，3 3G及以上移动网络
 */
public class GetNetworkTypeUtil {
    Context context;

    public GetNetworkTypeUtil(Context context) {
        this.context = context;
    }

    /**
     * Uses the context argument, not the field. Returns 0 when there is no active network or it is
     * not yet connected. Any connected non-mobile type, such as Wi-Fi or Ethernet, returns 1.
     */
    public int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // Only the listed 2G subtypes return 2. Every other mobile subtype, including unknown or
        // newer ones, counts as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            default:
                return 3;
        }
    }
}
