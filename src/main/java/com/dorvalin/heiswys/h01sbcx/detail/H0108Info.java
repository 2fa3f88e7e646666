/*
 * Holds one profit row as raw strings from the server; H0108Activity fills it from the row keys
 * Id, UseYear, UseMoney and UseNum, and the adapter reads the last three.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

/**
 * 盈利信息表
 *
 */
public class H0108Info {
	/**
	 * 使用年份
	 */
	private String UseYear;
	/**
	 * 使用金额
	 */
	private String UseMoney;
	/**
	 * 设备盈利信息ID号
	 */
	private String Id;
	/**
	 * 使用次数
	 */
	private String UseNum;
	public String getUseYear() {
		return UseYear;
	}
	public void setUseYear(String useYear) {
		UseYear = useYear;
	}
	public String getUseMoney() {
		return UseMoney;
	}
	public void setUseMoney(String useMoney) {
		UseMoney = useMoney;
	}
	/**
	 * Id is stored from the reply but the adapter never reads it.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getUseNum() {
		return UseNum;
	}
	public void setUseNum(String useNum) {
		UseNum = useNum;
	}
	
}
