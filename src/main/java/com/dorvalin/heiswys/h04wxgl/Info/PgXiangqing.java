/*
 * Carries a list of detail records on top of BaseGetInfo, one record per PgXqInfo, each a flat set
 * of private String fields. A caller fills the list with setResult and reads it back with
 * getResult. Each field is written by its own setter and read by its own getter, with no checks,
 * parsing, defaults or links between fields. Every field starts as null, so a record holds only
 * what was explicitly set. PgXqInfo is an inner, non-static class, so each record belongs to an
 * enclosing PgXiangqing object.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Adds just the result list. With no constructor declared, the implicit one calls BaseGetInfo's
 * no-argument constructor and leaves result null.
 */
public class PgXiangqing extends BaseGetInfo {

    /**
     * Holds the caller's list as is, with no copy, so later edits to that list show up through
     * getResult.
     */
    private List<PgXqInfo> result;

    /**
     * Returns the stored reference, which is null before any setResult, so a loop over it needs a
     * null check first.
     */
    public List<PgXqInfo> getResult() {
        return result;
    }

    /**
     * Replaces the whole list in one step; passing null leaves the holder empty, and earlier
     * entries are not merged.
     */
    public void setResult(List<PgXqInfo> result) {
        this.result = result;
    }

    /**
     * Not static, so a record is built from an existing outer object, as in outer.new PgXqInfo(),
     * and holds a reference to it; Java serialization of a record also writes that outer
     * reference.
     */
    public class PgXqInfo implements Serializable {
        /**
         * Field names keep their exact case and underscores, such as Req_Person, Dispatch_id and
         * Call_ID. Any code that matches incoming keys to field names by spelling depends on them,
         * so renaming a field changes which value lands in it.
         */
        private String PDID;
        private String Jinjichengdu;
        private String BackAddress;
        /**
         * Dates like this one and Available_Date are plain text; nothing here parses or checks
         * their format, so date arithmetic needs parsing elsewhere.
         */
        private String DealFinshDate;
        private String Contract_ID;
        private String Available_Date;
        private String BUName;
        private String Call_ID;
        private String CloseCode;
        private String ServiceType;
        private String CompanyCode;
        private String ApplyUserCode;
        private String Dispatch_id;
        private String AdminName;
        private String Jishuzongjie;
        private String Lianxifangshi;
        private String Req_Person;
        private String TscGuzhangmiaoshu;
        private String TscJiqizhuangtai;
        private String Jiqizhuangtai;
        private String ApplyUserName;
        private String CompanyName;
        private String BusinessType;
        private String OtherFeName;
        /**
         * Phone fields like this one, Req_mobile and SenderTel are text, so leading zeros, spaces
         * and plus signs are kept exactly as given.
         */
        private String ApplyUserTel;
        private String Guzhangmiaoshu;
        private String Jishuleixing;
        private String Req_mobile;
        private String Remark;
        private String RepairCode;
        private String Sender;
        private String SenderTel;
        private String ApplyType;
        private String WarrantyStatus;
        private String SendExpressNo;
        private String SendExpressCompany;
        private String Qudaotuijian;
        private String Dispatch_Type;
        /**
         * The fields are private with no other access, so a new field needs its own getter and
         * setter before anything outside can use it.
         */
        private String HospitalName;

        /**
         * Accessor pairs follow no fixed order against the field list. Each getter returns its
         * field unchanged, or null if it was never set, and each setter overwrites its field
         * without validation.
         */
        public String getTscJiqizhuangtai() {
            return TscJiqizhuangtai;
        }

        /**
         * Parameter and field differ in the case of the first letter, so the plain assignment
         * reaches the field; every setter here without this. relies on that.
         */
        public void setTscJiqizhuangtai(String tscJiqizhuangtai) {
            TscJiqizhuangtai = tscJiqizhuangtai;
        }

        public String getTscGuzhangmiaoshu() {
            return TscGuzhangmiaoshu;
        }

        public void setTscGuzhangmiaoshu(String tscGuzhangmiaoshu) {
            TscGuzhangmiaoshu = tscGuzhangmiaoshu;
        }

        public String getRepairCode() {
            return RepairCode;
        }

        public void setRepairCode(String repairCode) {
            RepairCode = repairCode;
        }

        public String getApplyType() {
            return ApplyType;
        }

        public void setApplyType(String applyType) {
            ApplyType = applyType;
        }

        public String getWarrantyStatus() {
            return WarrantyStatus;
        }

        public void setWarrantyStatus(String warrantyStatus) {
            WarrantyStatus = warrantyStatus;
        }

        public String getSendExpressCompany() {
            return SendExpressCompany;
        }

        public void setSendExpressCompany(String sendExpressCompany) {
            SendExpressCompany = sendExpressCompany;
        }

        public String getSendExpressNo() {
            return SendExpressNo;
        }

        public void setSendExpressNo(String sendExpressNo) {
            SendExpressNo = sendExpressNo;
        }

        public String getSender() {
            return Sender;
        }

        public void setSender(String sender) {
            Sender = sender;
        }

        public String getSenderTel() {
            return SenderTel;
        }

        public void setSenderTel(String senderTel) {
            SenderTel = senderTel;
        }

        public String getBackAddress() {
            return BackAddress;
        }

        public void setBackAddress(String backAddress) {
            BackAddress = backAddress;
        }

        public String getPDID() {
            return PDID;
        }

        /**
         * Parameter and field share the exact name PDID, so this. is required; without it the
         * parameter would be assigned to itself and the field would stay null.
         */
        public void setPDID(String PDID) {
            this.PDID = PDID;
        }

        public String getReq_Person() {
            return Req_Person;
        }

        public void setReq_Person(String req_Person) {
            Req_Person = req_Person;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getBusinessType() {
            return BusinessType;
        }

        public void setBusinessType(String businessType) {
            BusinessType = businessType;
        }

        public String getGuzhangmiaoshu() {
            return Guzhangmiaoshu;
        }

        public void setGuzhangmiaoshu(String guzhangmiaoshu) {
            Guzhangmiaoshu = guzhangmiaoshu;
        }

        public String getJishuleixing() {
            return Jishuleixing;
        }

        public void setJishuleixing(String jishuleixing) {
            Jishuleixing = jishuleixing;
        }

        public String getOtherFeName() {
            return OtherFeName;
        }

        public void setOtherFeName(String otherFeName) {
            OtherFeName = otherFeName;
        }

        public String getApplyUserTel() {
            return ApplyUserTel;
        }

        public void setApplyUserTel(String applyUserTel) {
            ApplyUserTel = applyUserTel;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getDispatch_Type() {
            return Dispatch_Type;
        }

        public void setDispatch_Type(String dispatch_Type) {
            Dispatch_Type = dispatch_Type;
        }

        public String getDealFinshDate() {
            return DealFinshDate;
        }

        public void setDealFinshDate(String dealFinshDate) {
            DealFinshDate = dealFinshDate;
        }

        public String getReq_mobile() {
            return Req_mobile;
        }

        public void setReq_mobile(String req_mobile) {
            Req_mobile = req_mobile;
        }

        public String getQudaotuijian() {
            return Qudaotuijian;
        }

        public void setQudaotuijian(String qudaotuijian) {
            Qudaotuijian = qudaotuijian;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getJiqizhuangtai() {
            return Jiqizhuangtai;
        }

        public void setJiqizhuangtai(String jiqizhuangtai) {
            Jiqizhuangtai = jiqizhuangtai;
        }

        public String getApplyUserName() {
            return ApplyUserName;
        }

        public void setApplyUserName(String applyUserName) {
            ApplyUserName = applyUserName;
        }

        public String getJinjichengdu() {
            return Jinjichengdu;
        }

        public void setJinjichengdu(String jinjichengdu) {
            Jinjichengdu = jinjichengdu;
        }

        public String getContract_ID() {
            return Contract_ID;
        }

        public void setContract_ID(String contract_ID) {
            Contract_ID = contract_ID;
        }

        public String getAvailable_Date() {
            return Available_Date;
        }

        public void setAvailable_Date(String available_Date) {
            Available_Date = available_Date;
        }

        public String getBUName() {
            return BUName;
        }

        /**
         * Same as setPDID: the parameter BUName shadows the field, so dropping this. would leave
         * the field unset.
         */
        public void setBUName(String BUName) {
            this.BUName = BUName;
        }

        public String getJishuzongjie() {
            return Jishuzongjie;
        }

        public void setJishuzongjie(String jishuzongjie) {
            Jishuzongjie = jishuzongjie;
        }

        public String getLianxifangshi() {
            return Lianxifangshi;
        }

        public void setLianxifangshi(String lianxifangshi) {
            Lianxifangshi = lianxifangshi;
        }

        public String getCloseCode() {
            return CloseCode;
        }

        public void setCloseCode(String closeCode) {
            CloseCode = closeCode;
        }

        public String getServiceType() {
            return ServiceType;
        }

        public void setServiceType(String serviceType) {
            ServiceType = serviceType;
        }

        public String getCompanyCode() {
            return CompanyCode;
        }

        public void setCompanyCode(String companyCode) {
            CompanyCode = companyCode;
        }

        public String getApplyUserCode() {
            return ApplyUserCode;
        }

        public void setApplyUserCode(String applyUserCode) {
            ApplyUserCode = applyUserCode;
        }

        /**
         * Dispatch_id and Dispatch_Type differ in the case of their suffix, and accessor names
         * copy each field's spelling, so getDispatch_id and getDispatch_Type differ in case too.
         */
        public String getDispatch_id() {
            return Dispatch_id;
        }

        public void setDispatch_id(String dispatch_id) {
            Dispatch_id = dispatch_id;
        }

        public String getAdminName() {
            return AdminName;
        }

        public void setAdminName(String adminName) {
            AdminName = adminName;
        }

        public String getCall_ID() {
            return Call_ID;
        }

        public void setCall_ID(String call_ID) {
            Call_ID = call_ID;
        }

    }
}
