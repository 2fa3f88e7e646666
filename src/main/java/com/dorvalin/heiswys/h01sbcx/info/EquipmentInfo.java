/*
 * Plain holder for one piece of equipment, with every value kept as a String; five fields are
 * private with getters and setters, and four are public and read or written directly.
 */
package com.dorvalin.heiswys.h01sbcx.info;

public class EquipmentInfo {
	private String EquName;
	private String DeptName;
	private String FactoryName;
	private String Id;
	private String IBNumber;
	/**
	 * Public fields such as SerialNumber have no accessors, so callers set and read them directly.
	 */
	public String SerialNumber;
	public String IsWarranty;
	public String Specification;
	public String StatusName;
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
	public String getFactoryName() {
		return FactoryName;
	}
	public void setFactoryName(String factoryName) {
		FactoryName = factoryName;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getIBNumber() {
		return IBNumber;
	}
	public void setIBNumber(String iBNumber) {
		IBNumber = iBNumber;
	}

}
