/*
 * Holds one equipment-retirement record as strings, including the status code and the IfEdit and
 * IfAuditing flags that decide which actions baofeiInfoAdapter offers for it. Every field is
 * public and also has a plain getter and setter, so values can be read or set either way.
 */
package com.dorvalin.heiswys.h08bfgl.info;

public class baofeiInfo {

     /**
      * Sent as the "ID" extra to the edit and approval screens, and as the "id" parameter of
      * DeleteRetire.
      */
     public String ID;//	--id
     public String IBNumber;//	--设备编号
     public String ApplyUserName;//	-申请人姓名
     public String ApplyDate;//	--申请日期
     public String RetireReason;//	--报废原因
    public String RetireDeptName;//--报废科室
    public String FactoryName;//--厂家名称
    /**
     * baofeiInfoAdapter.Status turns these codes into labels and shows an empty label for any
     * other value.
     */
    public String Status;//	--状态（0是草稿，1是已提交，2是领导审核通过，3领导审核未通过）
     public String RetireDate;//--报废时间
     public String CheckUserName;//	--审核人姓名
     public String CheckTime;//	--审核时间
     /**
      * The adapter compares this with "0" to decide whether to show the edit and delete icons, so
      * it must not be null when a row is drawn.
      */
     public String IfEdit;//	--是否可以编辑（0是可以，1是不可以）
     /**
      * The adapter shows the view icon, which opens BaoFeiShenPiActivity, only when this is "1".
      */
     public String IfAuditing;//	--是否可以领导审核
     public String IfCheck;//	--是否可以查看
    public String CheckRemark;//--审批批复

    public String getRetireDeptName() {
        return RetireDeptName;
    }

    public void setRetireDeptName(String retireDeptName) {
        RetireDeptName = retireDeptName;
    }

    public String getFactoryName() {
        return FactoryName;
    }

    public void setFactoryName(String factoryName) {
        FactoryName = factoryName;
    }

    public String getCheckRemark() {
        return CheckRemark;
    }

    public void setCheckRemark(String checkRemark) {
        CheckRemark = checkRemark;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIBNumber() {
        return IBNumber;
    }

    public void setIBNumber(String IBNumber) {
        this.IBNumber = IBNumber;
    }

    public String getApplyDate() {
        return ApplyDate;
    }

    public void setApplyDate(String applyDate) {
        ApplyDate = applyDate;
    }

    public String getApplyUserName() {
        return ApplyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        ApplyUserName = applyUserName;
    }

    public String getRetireReason() {
        return RetireReason;
    }

    public void setRetireReason(String retireReason) {
        RetireReason = retireReason;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRetireDate() {
        return RetireDate;
    }

    public void setRetireDate(String retireDate) {
        RetireDate = retireDate;
    }

    public String getCheckUserName() {
        return CheckUserName;
    }

    public void setCheckUserName(String checkUserName) {
        CheckUserName = checkUserName;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public String getIfEdit() {
        return IfEdit;
    }

    public void setIfEdit(String ifEdit) {
        IfEdit = ifEdit;
    }

    public String getIfAuditing() {
        return IfAuditing;
    }

    public void setIfAuditing(String ifAuditing) {
        IfAuditing = ifAuditing;
    }

    public String getIfCheck() {
        return IfCheck;
    }

    public void setIfCheck(String ifCheck) {
        IfCheck = ifCheck;
    }
}
