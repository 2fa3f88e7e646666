/*
 * Carries a list of records added to what BaseGetInfo supplies, each record a flat set of text
 * values exposed through accessors. Values start null and pass through without validation. Codes,
 * phone numbers, money and times are all Strings, so any parsing, formatting or arithmetic happens
 * in callers.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the result list to BaseGetInfo; no inherited method is overridden here.
 */
public class CgXqInfo extends BaseGetInfo {

    /**
     * Null until setResult runs, so callers must handle null as well as an empty list.
     */
    private List<CgXqResult> result;

    /**
     * Returns the stored list, not a copy; edits through the returned reference change this
     * object.
     */
    public List<CgXqResult> getResult() {
        return result;
    }

    /**
     * Keeps the passed reference without copying or checking it.
     */
    public void setResult(List<CgXqResult> result) {
        this.result = result;
    }

    /**
     * Implements Serializable, and since every field is a String, each of them can be written by
     * Java serialization.
     */
    public static class CgXqResult implements Serializable {

        private String DemandType;
        private String TelPhone;
        private String Remark;
        private String Consignee;
        /**
         * Several fields mix naming styles, such as DispatchNO, Operative_Business and OB_NO;
         * their accessors copy those spellings, so look them up by the exact name.
         */
        private String DispatchNO;
        private String Operative_Business;
        private String ApplyEmployeeID;
        private String SourcingApplyNO;
        private String Company;
        private String ApplyRemark;
        private String CompanyCode;
        private String SourcingStatusName;
        private String SourcingType;
        /**
         * DemandArriveTime and PlaceOrderTime are plain text; nothing here parses them or enforces
         * that one comes after the other.
         */
        private String DemandArriveTime;
        private String HospitalCode;
        private String SalesContractNO;
        private String BusinessID;
        private String BusinessType;
        private String CanalsRecommend;
        /**
         * IsReceipt is a String, not a boolean, and no set of allowed values is defined here.
         */
        private String IsReceipt;
        private String ConsigneeAddress;
        private String HospitalName;
        /**
         * SalesMoney is text; a value such as "1200.50" must be parsed before any sum, and parsing
         * fails on empty or non-numeric input.
         */
        private String SalesMoney;
        private String CauseDepartment;
        private String RepairCode;
        private String OB_NO;
        private String ApplyEmployee;
        private String PlaceOrderTime;
        private String ConsigneePhone;

        /**
         * The PDID accessors come before its declaration further down; Java resolves field names
         * across the whole class body, so this order has no effect.
         */
        public String getPDID() {
            return PDID;
        }

        public void setPDID(String PDID) {
            this.PDID = PDID;
        }

        /**
         * Declared after its getter and setter; like the other fields it is null until set.
         */
        private String PDID;

        public String getRepairCode() {
            return RepairCode;
        }

        public void setRepairCode(String repairCode) {
            RepairCode = repairCode;
        }

        public String getOB_NO() {
            return OB_NO;
        }

        /**
         * The parameter shadows the field, hence the this. qualifier.
         */
        public void setOB_NO(String OB_NO) {
            this.OB_NO = OB_NO;
        }

        public String getIsReceipt() {
            return IsReceipt;
        }

        /**
         * Stores the value as given; it is not normalised to any fixed set of values.
         */
        public void setIsReceipt(String isReceipt) {
            IsReceipt = isReceipt;
        }

        public String getDemandType() {
            return DemandType;
        }

        public void setDemandType(String demandType) {
            DemandType = demandType;
        }

        public String getTelPhone() {
            return TelPhone;
        }

        public void setTelPhone(String telPhone) {
            TelPhone = telPhone;
        }

        public String getApplyEmployee() {
            return ApplyEmployee;
        }

        public void setApplyEmployee(String applyEmployee) {
            ApplyEmployee = applyEmployee;
        }

        public String getPlaceOrderTime() {
            return PlaceOrderTime;
        }

        public void setPlaceOrderTime(String placeOrderTime) {
            PlaceOrderTime = placeOrderTime;
        }

        public String getConsigneeAddress() {
            return ConsigneeAddress;
        }

        public void setConsigneeAddress(String consigneeAddress) {
            ConsigneeAddress = consigneeAddress;
        }

        /**
         * No method in this class assigns BusinessID, so this returns null unless the field is
         * written some other way, such as by reflection.
         */
        public String getBusinessID() {
            return BusinessID;
        }

        public String getBusinessType() {
            return BusinessType;
        }

        public void setBusinessType(String businessType) {
            BusinessType = businessType;
        }

        public String getSalesContractNO() {
            return SalesContractNO;
        }

        public void setSalesContractNO(String salesContractNO) {
            SalesContractNO = salesContractNO;
        }

        public String getConsigneePhone() {
            return ConsigneePhone;
        }

        public void setConsigneePhone(String consigneePhone) {
            ConsigneePhone = consigneePhone;
        }

        public String getCanalsRecommend() {
            return CanalsRecommend;
        }

        public void setCanalsRecommend(String canalsRecommend) {
            CanalsRecommend = canalsRecommend;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getSalesMoney() {
            return SalesMoney;
        }

        public void setSalesMoney(String salesMoney) {
            SalesMoney = salesMoney;
        }

        public String getCauseDepartment() {
            return CauseDepartment;
        }

        public void setCauseDepartment(String causeDepartment) {
            CauseDepartment = causeDepartment;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getDispatchNO() {
            return DispatchNO;
        }

        public void setDispatchNO(String dispatchNO) {
            DispatchNO = dispatchNO;
        }

        public String getConsignee() {
            return Consignee;
        }

        public void setConsignee(String consignee) {
            Consignee = consignee;
        }

        public String getApplyEmployeeID() {
            return ApplyEmployeeID;
        }

        public void setApplyEmployeeID(String applyEmployeeID) {
            ApplyEmployeeID = applyEmployeeID;
        }

        public String getOperative_Business() {
            return Operative_Business;
        }

        public void setOperative_Business(String operative_Business) {
            Operative_Business = operative_Business;
        }

        public String getSourcingApplyNO() {
            return SourcingApplyNO;
        }

        public void setSourcingApplyNO(String sourcingApplyNO) {
            SourcingApplyNO = sourcingApplyNO;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            Company = company;
        }

        public String getApplyRemark() {
            return ApplyRemark;
        }

        public void setApplyRemark(String applyRemark) {
            ApplyRemark = applyRemark;
        }

        public String getSourcingStatusName() {
            return SourcingStatusName;
        }

        public void setSourcingStatusName(String sourcingStatusName) {
            SourcingStatusName = sourcingStatusName;
        }

        public String getCompanyCode() {
            return CompanyCode;
        }

        public void setCompanyCode(String companyCode) {
            CompanyCode = companyCode;
        }

        public String getSourcingType() {
            return SourcingType;
        }

        public void setSourcingType(String sourcingType) {
            SourcingType = sourcingType;
        }

        public String getDemandArriveTime() {
            return DemandArriveTime;
        }

        public void setDemandArriveTime(String demandArriveTime) {
            DemandArriveTime = demandArriveTime;
        }

        public String getHospitalCode() {
            return HospitalCode;
        }

        public void setHospitalCode(String hospitalCode) {
            HospitalCode = hospitalCode;
        }
    }
}
