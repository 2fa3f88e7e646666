/*
 * Holds one row of the benefit-analysis reply. XyfxActivity copies each field from the JSON key of
 * the same name, and XyfxInfoAdapter reads the fields back for display.
 */
package com.dorvalin.heiswys.h11xyfx.info;

public class XyfxInfo {
	private String deptName;
	private String DepartmentID;
	/**
	 * The money figures stay as the strings the server sent. They are never parsed as numbers, so
	 * they are displayed exactly as received.
	 */
	private String Cost;
	private String ShouYi;
	private String YingLi;
	private String MainCost;
	private String RepairCost;
	private String HospitalName;

	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	public String getMainCost() {
		return MainCost;
	}
	public void setMainCost(String mainCost) {
		MainCost = mainCost;
	}
	public String getRepairCost() {
		return RepairCost;
	}
	public void setRepairCost(String repairCost) {
		RepairCost = repairCost;
	}
	public String getYingLi() {
		return YingLi;
	}
	public void setYingLi(String yingLi) {
		YingLi = yingLi;
	}
	public String getShouYi() {
		return ShouYi;
	}
	public void setShouYi(String shouYi) {
		ShouYi = shouYi;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getDepartmentID() {
		return DepartmentID;
	}
	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}
	public String getCost() {
		return Cost;
	}
	public void setCost(String cost) {
		Cost = cost;
	}

}
