/*
 * Holds one repair record as five strings copied from a GetRepairInfo row, with plain getters and
 * setters and no checks.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

public class H0104Info {
	/**
	 * Filled by H0104Activity but never read by H0104Adapter.
	 */
	private String Id;// Id 
	private String RepairDate;// 报修日期
	private String MaintenDate;// 关单时间
    private String RepairEndDate;// 维修结束时间
    private String FaultDescription;// 故障描述
	public String getMaintenDate() {
		return MaintenDate;
	}
	public void setMaintenDate(String maintenDate) {
		MaintenDate = maintenDate;
	}
	public String getRepairEndDate() {
		return RepairEndDate;
	}
	public void setRepairEndDate(String repairEndDate) {
		RepairEndDate = repairEndDate;
	}
	public String getRepairDate() {
		return RepairDate;
	}
	public void setRepairDate(String repairDate) {
		RepairDate = repairDate;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFaultDescription() {
		return FaultDescription;
	}
	public void setFaultDescription(String faultDescription) {
		FaultDescription = faultDescription;
	}
}
