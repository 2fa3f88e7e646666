/*
 * Callback a row calls when its confirm-receipt button is tapped, passing the row position and
 * that row's product PID.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

/**
 * 确认收货按钮回调：行位置和该行产品的PID
 */
public interface QuerenShListenrs {
    void shouhuo(int postion, String PID);
}
