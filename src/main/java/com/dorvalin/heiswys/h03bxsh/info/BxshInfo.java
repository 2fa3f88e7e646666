/*
 * Holds one record shown by BxshAdapter. Some values are private fields behind getters and
 * setters, and others are public fields read directly. FaultDescription and faultDescription are
 * two separate fields. The getter and setter touch only the lowercase one.
 */
package com.dorvalin.heiswys.h03bxsh.info;

public class BxshInfo {
	private String id;
	/**
	 * Public, but also reachable through getRepairCode and setRepairCode, which use the same
	 * field.
	 */
	public String RepairCode;
	private String AuditId;
	private String equName;
	private String deptName;
	private String faultDescription;
	private String SerialNumber;

	public String baoxiuriqi;
	public String baoxiuren;
	public String weixiuqixian;
	public String shebeixinghao;
	/**
	 * A separate field from the private faultDescription. Setting one leaves the other unchanged.
	 */
	public String FaultDescription;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRepairCode() {
		return RepairCode;
	}

	public void setRepairCode(String repairCode) {
		RepairCode = repairCode;
	}

	public String getAuditId() {
		return AuditId;
	}

	public void setAuditId(String auditId) {
		AuditId = auditId;
	}

	public String getEquName() {
		return equName;
	}

	public void setEquName(String equName) {
		this.equName = equName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * Reads the lowercase faultDescription field, not the public FaultDescription.
	 */
	public String getFaultDescription() {
		return faultDescription;
	}

	public void setFaultDescription(String faultDescription) {
		this.faultDescription = faultDescription;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}


}
