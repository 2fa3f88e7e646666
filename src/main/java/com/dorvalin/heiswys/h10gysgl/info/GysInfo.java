/*
 * Getter and setter holder for one supplier row; all four values are Strings kept as received, and
 * callers displaying EndTime should allow for it being absent.
 */
package com.dorvalin.heiswys.h10gysgl.info;

/**
 * 供应商列表的一行：供应商名称、资质名称、截止日期
 */
public class GysInfo {

	private String Id; //供应商ID
	private String SupplierName; //供应商名称
	private String Aptitude; //资质名称
	private String EndTime; //截止日期，服务器可能不返回

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getSupplierName() {
		return SupplierName;
	}
	public void setSupplierName(String supplierName) {
		SupplierName = supplierName;
	}
	public String getAptitude() {
		return Aptitude;
	}
	public void setAptitude(String aptitude) {
		Aptitude = aptitude;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
}
