/*
 * Callback interface that receives a list row's position.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

/**
 * 列表行上操作按钮（如报修、巡查）的回调，参数是行位置
 */
public interface HuanhuoListenr {
    void huanhuo(int postion);
}
