package com.dorvalin.heiswys.base.activity;

/**
 * 功能:本院(HES)数据的分页列表基类，和BaseXutilsListActivity一样：子类给出请求(BaseXutilsParams)、
 * 标题、适配器、查询和点行后的操作
 */
public class XutilsListHesActivity extends BaseXutilsListActivity {
}
