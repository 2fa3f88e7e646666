package com.dorvalin.heiswys.h03bxsh;

/**
 * Plain holder for the fields shown when selecting a piece of equipment.
 */
public class StructShebeiXuanzhe {
    public String yiyuan;//医院
    public String keshi;//科室
    public String xinghao;//型号
    public String shebeimingcheng;//设备名称
    public String xitongbianhao; //系统编号
    public String changjia;  //厂家
    public String baifangdidian; //摆放地点
}
