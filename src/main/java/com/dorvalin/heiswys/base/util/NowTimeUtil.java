/*
 * Formats the current time in the device's default time zone, either as date plus 24-hour hours
 * and minutes or as the date alone. Each call builds its own formatter.
 */
package com.dorvalin.heiswys.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NowTimeUtil {
    public static String getNowTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateTime = sdf.format(calendar.getTime());
        return dateTime;
    }
    public static String getNowTimeDaty() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = sdf.format(calendar.getTime());
        return dateTime;
    }
}
