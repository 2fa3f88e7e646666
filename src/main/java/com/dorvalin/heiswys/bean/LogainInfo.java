/*
 * Value holder for one main-screen menu entry; all fields are set only through the constructor and
 * read through getters.
 */
package com.dorvalin.heiswys.bean;

/**
 * 主界面的一个菜单按钮：名称、跳转的页面、图片序号、跳转前的动作和角标数
 */
public class LogainInfo {

    private String name;
    private String Url;
    /**
     * Img, Intent and point are plain ints with no checks; the constructor takes them in the order
     * name, Url, Img, Intent, point.
     */
    private int Img;
    private int Intent;
    private int point;

    public LogainInfo(String name, String Url, int Img, int Intent, int point) {
        this.name = name;
        this.Url = Url;
        this.Img = Img;
        this.Intent = Intent;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return Url;
    }

    public int getImg() {
        return Img;
    }

    public int getIntent() {
        return Intent;
    }

    public int getPoint() {
        return point;
    }
}
