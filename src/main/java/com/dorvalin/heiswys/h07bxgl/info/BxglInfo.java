/*
 * Plain holder for one row of a repair-report list: an equipment label, the fault department, the
 * service status and an IBNumber. Each is a String that is set and read through a paired getter
 * and setter, with no checks or conversion.
 */
package com.dorvalin.heiswys.h07bxgl.info;

/**
 * 故障保修返回Info（报修列表）
 */
public class BxglInfo {


    private String EquName; // 设备编号+ 设备名称
    private String DeptName;//故障科室
    private String ServiceEnd;//维修状态

    private String IBNumber;



    public String getEquName() {
        return EquName;
    }

    public void setEquName(String equName) {
        EquName = equName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getServiceEnd() {
        return ServiceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        ServiceEnd = serviceEnd;
    }

    public String getIBNumber() {
        return IBNumber;
    }

    public void setIBNumber(String IBNumber) {
        this.IBNumber = IBNumber;
    }
}
