/*
 * Compares and produces dates as yyyy-MM-dd strings in the default time zone.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time4Utils {

    /**
     * Returns true when endTime falls on or after StarTime. Any parse failure also returns true,
     * so a bad date cannot be told apart from a valid range.
     */
    public static boolean TimeFor4(String StarTime,String endTime){
        SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date  begintime=CurrentTime.parse(StarTime);
            Date endtime=CurrentTime.parse(endTime);
            long diff = endtime.getTime() - begintime.getTime();
            // Integer division truncates toward zero, so only a backward gap of at least a full 24
            // hours gives a negative count.
            long days = diff / (1000 * 60 * 60 * 24);
            if(days>=0){
                return true;
            }else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }
    public static String getNowTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }
    public static String getNowTime4() {
        SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd");
        String date = CurrentTime.format(new Date());
        try {
            // 96 hours is 345,600,000 ms, which fits in int. Added to today's midnight, it gives
            // the date four days ahead. If parsing fails, the empty catch leaves today's date as
            // the result.
            long  l = 96*60*60*1000;
            long nextTime = CurrentTime.parse(date).getTime() + l;
            date=CurrentTime.format(nextTime);
        } catch (Exception e) {
        }
        return date;
    }
}
