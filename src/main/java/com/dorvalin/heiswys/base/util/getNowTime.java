/*
 * Returns NowTimeUtil.getNowTime() unchanged, for callers that need an instance rather than a
 * static call.
 */
package com.dorvalin.heiswys.base.util;

/**
 * 当前时间，格式 "yyyy-MM-dd HH:mm"
 */
public class getNowTime {
    public String getNowTimeData() {
        return NowTimeUtil.getNowTime();
    }
}
