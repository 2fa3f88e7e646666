/*
 * Holds one part row as parsed from the server: id, name, number and quantity, each kept as the
 * string from the JSON with no conversion.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

public class H0102Info {
	private String Id;
	private String PartName;
	private String PartNo;
	private String Qty;
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getPartName() {
		return PartName;
	}
	public void setPartName(String partName) {
		PartName = partName;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getPartNo() {
		return PartNo;
	}
	public void setPartNo(String partNo) {
		PartNo = partNo;
	}
	
}
