/*
 * Callback that row edit buttons invoke with the tapped row's position.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

/**
 * 列表行的编辑按钮回调，参数是行在适配器中的位置
 */
public interface BianjiListenr {
    void bianji(int postion);
}
