/*
 * Holds one equipment entry as public string fields, each with a matching getter and setter. It
 * also carries two integer ids, a Boolean isNeedDel flag and a HosCode string. Every field is
 * public, so the accessors and direct field access read and write the same values. After
 * construction, shebeimingcheng, keshi, changjia, xinghao, baifangdidian, yiyuan and xitongbianhao
 * stay null until set. The other five strings start empty.
 */
package com.dorvalin.heiswys.h03bxsh.info;

public class BaoyangShebeiInfo {
	public String shebeimingcheng;
	public String keshi;
	public String changjia;

	public String xinghao;
	public String baifangdidian;
	public String yiyuan;

	public String zhuyishixiang;
	public String xitongbianhao;
	public String jihuaneirong;

	public String zhixingshijian;
	public String zhixingren;
	public String beizhu;



	public String getShebeimingcheng() {
		return shebeimingcheng;
	}

	public void setShebeimingcheng(String shebeimingcheng) {
		this.shebeimingcheng = shebeimingcheng;
	}

	public String getKeshi() {
		return keshi;
	}

	public void setKeshi(String keshi) {
		this.keshi = keshi;
	}

	public String getChangjia() {
		return changjia;
	}

	public void setChangjia(String changjia) {
		this.changjia = changjia;
	}

	public String getXinghao() {
		return xinghao;
	}

	public void setXinghao(String xinghao) {
		this.xinghao = xinghao;
	}

	public String getBaifangdidian() {
		return baifangdidian;
	}

	public void setBaifangdidian(String baifangdidian) {
		this.baifangdidian = baifangdidian;
	}

	public String getYiyuan() {
		return yiyuan;
	}

	public void setYiyuan(String yiyuan) {
		this.yiyuan = yiyuan;
	}

	public String getZhuyishixiang() {
		return zhuyishixiang;
	}

	public void setZhuyishixiang(String zhuyishixiang) {
		this.zhuyishixiang = zhuyishixiang;
	}

	public String getXitongbianhao() {
		return xitongbianhao;
	}

	public void setXitongbianhao(String xitongbianhao) {
		this.xitongbianhao = xitongbianhao;
	}

	public String getJihuaneirong() {
		return jihuaneirong;
	}

	public void setJihuaneirong(String jihuaneirong) {
		this.jihuaneirong = jihuaneirong;
	}

	public String getZhixingshijian() {
		return zhixingshijian;
	}

	public void setZhixingshijian(String zhixingshijian) {
		this.zhixingshijian = zhixingshijian;
	}

	public String getZhixingren() {
		return zhixingren;
	}

	public void setZhixingren(String zhixingren) {
		this.zhixingren = zhixingren;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	//状态的保养单列表ID
	public  int PDID=-1;
	//此保养项目的规则id
	public  int PMID=-1;


	/**
	 * Returns -1 when no PDID has been assigned, because both the field initializer and the
	 * constructor use -1.
	 */
	public  int getPDID() {
		return PDID;
	}

	public void setPDID(int PDID) {
		this.PDID = PDID;
	}

	public int getPMID() {
		return PMID;
	}

	public void setPMID(int PMID) {
		this.PMID = PMID;
	}

	/**
	 * Repeats the field initializers for PDID, PMID and isNeedDel. It also sets five strings and
	 * HosCode to "", so code reading those never sees null on a fresh object.
	 */
	public BaoyangShebeiInfo(){
		jihuaneirong = "";
		zhuyishixiang = "";
		zhixingshijian = "";
		zhixingren = "";
		beizhu = "";
		PDID = -1;
		PMID = -1;
		isNeedDel = false;
		HosCode="";
	}


	/**
	 * A boxed Boolean rather than a boolean, so setIsNeedDel(null) is accepted. Unboxing that null
	 * in a condition would then throw NullPointerException.
	 */
	public Boolean  isNeedDel = false;

	public Boolean getIsNeedDel() {
		return isNeedDel;
	}

	public void setIsNeedDel(Boolean isNeedDel) {
		this.isNeedDel = isNeedDel;
	}

	/**
	 * Starts as "" from the constructor. setHosCode stores whatever it gets, including null.
	 */
	public String HosCode;

	public String  getHosCode(){
		return HosCode;
	}
	public void setHosCode(String s){
		this.HosCode=s;
	}
}
