/*
 * Holds one inspection record's values as plain strings, filled by H0109Activity from the server
 * response and read by H0109Adapter for display.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

public class H0109Info {
	/**
	 * H0109Activity sets only PollingNo, EquName, EquipmentStatus and PollingEndTime. The other
	 * six fields stay null unless their setters are called.
	 */
	private String EquName;
	private String EquNo;
	private String Specification;
	private String FactoryName;
	private String BuyDate;
	private String InstallationDate;
	private String EquipmentStatus;
	private String DeptName;
	private String PollingNo;
	/**
	 * Kept as the raw server string; neither this class nor the adapter parses or formats it as a
	 * date.
	 */
	private String PollingEndTime;	
	
	
	/**
	 * Getters return the value exactly as stored, or null if its setter was never called.
	 */
	public String getPollingEndTime() {
		return PollingEndTime;
	}

	public void setPollingEndTime(String pollingEndTime) {
		PollingEndTime = pollingEndTime;
	}

	public String getPollingNo() {
		return PollingNo;
	}

	public void setPollingNo(String pollingNo) {
		PollingNo = pollingNo;
	}

	public String getEquName() {
		return EquName;
	}

	public void setEquName(String equName) {
		EquName = equName;
	}

	public String getEquipmentStatus() {
		return EquipmentStatus;
	}

	public void setEquipmentStatus(String equipmentStatus) {
		EquipmentStatus = equipmentStatus;
	}

	public String getEquNo() {
		return EquNo;
	}

	public void setEquNo(String equNo) {
		EquNo = equNo;
	}

	public String getSpecification() {
		return Specification;
	}

	public void setSpecification(String specification) {
		Specification = specification;
	}

	public String getFactoryName() {
		return FactoryName;
	}

	public void setFactoryName(String factoryName) {
		FactoryName = factoryName;
	}

	public String getBuyDate() {
		return BuyDate;
	}

	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}

	public String getInstallationDate() {
		return InstallationDate;
	}

	public void setInstallationDate(String installationDate) {
		InstallationDate = installationDate;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	
}
