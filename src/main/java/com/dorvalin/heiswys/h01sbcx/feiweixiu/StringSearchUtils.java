/*
 * Holds the current non-repair search filters as shared static strings; QkWxcSearch resets all
 * four to empty.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu;

public class StringSearchUtils {
    public static String User = ""; //搜索--人员
    public static String Number = "";  //搜索--单号
    public static String State = ""; //搜索--状态
    public static String yiyuan = ""; //搜索--医院

    public static void QkWxcSearch() {
        User = "";
        Number = "";
        State = "";
        yiyuan = "";
    }
}
