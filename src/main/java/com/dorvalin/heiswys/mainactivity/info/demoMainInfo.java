package com.dorvalin.heiswys.mainactivity.info;

/**
 * 主界面一个菜单项的信息（mainActivityLittle逐条解析菜单时创建）
 */
public class demoMainInfo {
}
