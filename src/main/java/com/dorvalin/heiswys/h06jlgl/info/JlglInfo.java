/*
 * Getter and setter holder for one metrology check row; every value, including CheckTime, is kept
 * as a String with no parsing or validation.
 */
package com.dorvalin.heiswys.h06jlgl.info;

/**
 * 计量管理列表的一行：计量检查记录，字段都是服务器原样返回的字符串
 */
public class JlglInfo {

	private String Id; //计量检查的ID
	private String EquName; //设备名称
	private String DeptName; //所属科室
	private String CheckTime; //检测日期

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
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
	public String getCheckTime() {
		return CheckTime;
	}
	public void setCheckTime(String checkTime) {
		CheckTime = checkTime;
	}
}
