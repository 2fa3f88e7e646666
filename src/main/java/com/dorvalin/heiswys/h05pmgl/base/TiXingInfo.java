package com.dorvalin.heiswys.h05pmgl.base;

import com.dorvalin.heiswys.h04wxgl.Info.PeiJianInfo;

/**
 * 巡检提醒查询的配件信息：和配件库信息一样，配件库列表的一行
 */
public class TiXingInfo extends PeiJianInfo {
}
