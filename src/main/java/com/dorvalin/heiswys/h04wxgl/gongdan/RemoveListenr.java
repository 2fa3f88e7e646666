/*
 * Single-method listener a list row calls when its delete button is pressed.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

/**
 * 列表行的删除按钮回调：行位置和要删除记录的id（行能给出时）
 */
public interface RemoveListenr {
    void shanchu(int postion, String pid);
}
