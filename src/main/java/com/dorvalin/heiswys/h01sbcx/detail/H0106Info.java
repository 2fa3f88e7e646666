/*
 * Carries one row of the list response as plain strings. H0106Activity fills every field from the
 * JSON key of the same name, the adapter shows three of them, and the item click forwards all but
 * Id as Intent extras to H0106JiliangActivity. Nothing is validated or converted, so Money and
 * CheckTime keep whatever text form the server sent.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

public class H0106Info {

	/**
	 * Stored from the response but not passed on to the detail screen.
	 */
	private String Id;
	private String Specification;
	private String CheckTime;
	private String BookSn;
	private String Result;
	private String FactoryName;
	private String DeptName;
	private String EquName;
	private String Money;
	private String Tester;
	/**
	 * Read per row from the response; the detail screen shows this value, not the IBNumber the
	 * list screen was started with.
	 */
	private String IBNumber;

	public String getBookSn() {
		return BookSn;
	}

	public void setBookSn(String bookSn) {
		BookSn = bookSn;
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

	public String getIBNumber() {
		return IBNumber;
	}

	public void setIBNumber(String iBNumber) {
		IBNumber = iBNumber;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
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

	public String getTester() {
		return Tester;
	}

	public void setTester(String tester) {
		Tester = tester;
	}

	public String getCheckTime() {
		return CheckTime;
	}

	public void setCheckTime(String checkTime) {
		CheckTime = checkTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

}
