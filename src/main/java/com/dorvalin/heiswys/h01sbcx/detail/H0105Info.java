/*
 * Holds four string values (ExeTime, Executor, Id and ExeContent), each with a plain getter and
 * setter, and does no validation or conversion of any of them.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

public class H0105Info {
    private String ExeTime;
	private String Executor;
	private String Id;
	private String ExeContent;
	
	public String getExeTime() {
		return ExeTime;
	}
	public void setExeTime(String exeTime) {
		ExeTime = exeTime;
	}
	public String getExecutor() {
		return Executor;
	}
	public void setExecutor(String executor) {
		Executor = executor;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getExeContent() {
		return ExeContent;
	}
	public void setExeContent(String exeContent) {
		ExeContent = exeContent;
	}
	
	
}
