package com.dorvalin.heiswys.h04wxgl.gongdan;

/**
 * 收货回调：MyPgAdapter.XuanzeAdapter保存一个，目前没有列表行调用它
 */
public interface ShouhuoListenr {
}
