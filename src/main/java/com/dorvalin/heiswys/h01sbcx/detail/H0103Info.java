/*
 * Holds one consumable row parsed from the server: id, name, number and quantity, each kept as the
 * JSON string and read back by H0103Adapter, which does not display Id.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

public class H0103Info {
	private String Id;
	private String ConsumableName;
	private String ConsumableNo;
	private String Qty;
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getConsumableName() {
		return ConsumableName;
	}
	public void setConsumableName(String consumableName) {
		ConsumableName = consumableName;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getConsumableNo() {
		return ConsumableNo;
	}
	public void setConsumableNo(String consumableNo) {
		ConsumableNo = consumableNo;
	}
	
}
