/*
 * Carries a list of record objects, each a flat set of text values for one item, read and written
 * through a getter and setter per value. The outer class extends BaseGetInfo and adds only the
 * result list, whose elements are CgShebeiResult records. Every value is held as a String,
 * including quantities, prices, money and tax amounts, so any arithmetic or comparison needs
 * parsing by the caller. A new record has every value null except UploadInvoice.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Adds the result list to whatever BaseGetInfo declares; no inherited method is overridden here.
 */
public class CgShebeiInfo extends BaseGetInfo {

    /**
     * Null until setResult is called, so callers reading it must handle null as well as an empty
     * list.
     */
    private List<CgShebeiResult> result;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned reference changes this object's contents.
     */
    public List<CgShebeiResult> getResult() {
        return result;
    }

    /**
     * Stores the given reference as it is, with no copy and no null check; later changes the
     * caller makes to that list show through getResult.
     */
    public void setResult(List<CgShebeiResult> result) {
        this.result = result;
    }

    /**
     * Implements Serializable so a record can be written with Java object serialization; every
     * field is a String, which is itself serializable, so no field stands in the way.
     */
    public static class CgShebeiResult implements Serializable {

        /**
         * Field names start with a capital letter, and the accessors follow those exact spellings,
         * so anything that maps values by field name sees these names, not the getter names.
         */
        private String PID;
        private String ApplyID;
        private String PartID;
        private String PartNo;
        private String ProductTitle;
        private String PSourcingType;
        private String AppointedVender;
        private String AppointedModel;
        private String AppointedName;
        private String AppointedBType;
        private String PartBrand;
        /**
         * Quantity is text, not a number: a value such as "3" must be parsed before arithmetic,
         * and parsing fails on empty or non-numeric input.
         */
        private String Quantity;
        private String MarketPrice;
        private String Urgency;
        private String UploadFile;
        private String Remark;
        private String CreateName;
        private String CreateTime;
        private String UpdateName;
        private String UpdateTime;
        /**
         * MarketPrice, ProMoney, ProTax and ProAmount are also plain text; no method here checks
         * that they agree with each other or with Quantity, so any such consistency is up to the
         * caller.
         */
        private String ProMoney;
        private String InvoiceType;
        private String ProTax;
        private String ProAmount;
        private String RecommendChannels;
        private String YaoJianCode;
        private String InvoiceReason;
        private String IsInventory;
        private String ReceiveStatus;
        /**
         * The only field with a default: a fresh record returns "" from getUploadInvoice, while
         * every other getter returns null until its setter runs.
         */
        private String UploadInvoice = "";

        /**
         * None of the accessor pairs below validates or trims anything: each setter stores exactly
         * the reference passed, null included, and each getter hands it back unchanged.
         */
        public String getInvoiceReason() {
            return InvoiceReason;
        }

        public void setInvoiceReason(String invoiceReason) {
            InvoiceReason = invoiceReason;
        }

        public String getIsInventory() {
            return IsInventory;
        }

        public void setIsInventory(String isInventory) {
            IsInventory = isInventory;
        }


        public String getReceiveStatus() {
            return ReceiveStatus;
        }

        public void setReceiveStatus(String receiveStatus) {
            ReceiveStatus = receiveStatus;
        }

        public String getUploadInvoice() {
            return UploadInvoice;
        }

        /**
         * Passing null here replaces the empty-string default, so from then on getUploadInvoice
         * returns null like the other fields.
         */
        public void setUploadInvoice(String uploadInvoice) {
            UploadInvoice = uploadInvoice;
        }

        public String getYaoJianCode() {
            return YaoJianCode;
        }

        public void setYaoJianCode(String yaoJianCode) {
            YaoJianCode = yaoJianCode;
        }

        public String getPID() {
            return PID;
        }

        /**
         * The parameter shadows the field, hence the this. qualifier; where the parameter name is
         * lower camel case, as in setApplyID, the bare field name already refers to the field.
         */
        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getApplyID() {
            return ApplyID;
        }

        public void setApplyID(String applyID) {
            ApplyID = applyID;
        }

        public String getPSourcingType() {
            return PSourcingType;
        }

        public void setPSourcingType(String PSourcingType) {
            this.PSourcingType = PSourcingType;
        }

        public String getAppointedVender() {
            return AppointedVender;
        }

        public void setAppointedVender(String appointedVender) {
            AppointedVender = appointedVender;
        }

        public String getAppointedModel() {
            return AppointedModel;
        }

        public void setAppointedModel(String appointedModel) {
            AppointedModel = appointedModel;
        }

        public String getAppointedName() {
            return AppointedName;
        }

        public void setAppointedName(String appointedName) {
            AppointedName = appointedName;
        }

        public String getAppointedBType() {
            return AppointedBType;
        }

        public void setAppointedBType(String appointedBType) {
            AppointedBType = appointedBType;
        }

        public String getPartBrand() {
            return PartBrand;
        }

        public void setPartBrand(String partBrand) {
            PartBrand = partBrand;
        }

        public String getPartID() {
            return PartID;
        }

        public void setPartID(String partID) {
            PartID = partID;
        }

        public String getPartNo() {
            return PartNo;
        }

        public void setPartNo(String partNo) {
            PartNo = partNo;
        }

        public String getProductTitle() {
            return ProductTitle;
        }

        public void setProductTitle(String productTitle) {
            ProductTitle = productTitle;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            MarketPrice = marketPrice;
        }

        public String getUrgency() {
            return Urgency;
        }

        public void setUrgency(String urgency) {
            Urgency = urgency;
        }

        public String getUploadFile() {
            return UploadFile;
        }

        public void setUploadFile(String uploadFile) {
            UploadFile = uploadFile;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getCreateName() {
            return CreateName;
        }

        public void setCreateName(String createName) {
            CreateName = createName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getUpdateName() {
            return UpdateName;
        }

        public void setUpdateName(String updateName) {
            UpdateName = updateName;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public String getProMoney() {
            return ProMoney;
        }

        public void setProMoney(String proMoney) {
            ProMoney = proMoney;
        }

        public String getInvoiceType() {
            return InvoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            InvoiceType = invoiceType;
        }

        public String getProTax() {
            return ProTax;
        }

        public void setProTax(String proTax) {
            ProTax = proTax;
        }

        public String getProAmount() {
            return ProAmount;
        }

        public void setProAmount(String proAmount) {
            ProAmount = proAmount;
        }

        public String getRecommendChannels() {
            return RecommendChannels;
        }

        public void setRecommendChannels(String recommendChannels) {
            RecommendChannels = recommendChannels;
        }
    }
}
