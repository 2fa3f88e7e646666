/*
 * Holds one inspection-execution device row as four plain strings, read and written through
 * accessors that do no checking or conversion, so any value, including null, is stored as given.
 */
package com.dorvalin.heiswys.h05pmgl.info;

public class PmglInfo {

	private String Id; //巡检执行设备Id号
	private String EquName; //设备名称
	private String DeptName; //设备所属科室
	private String PlanTime; //巡检开始日期
	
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
	public String getPlanTime() {
		return PlanTime;
	}
	public void setPlanTime(String planTime) {
		PlanTime = planTime;
	}
	
	
	
}
