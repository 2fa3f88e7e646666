/*
 * Carries a list of records on top of what BaseGetInfo supplies, each record a flat set of text
 * values with a getter and setter per value. Values start null and are stored and returned by
 * reference without any checks.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

public class CgThCgInfo extends BaseGetInfo {

    /**
     * Null until setResult runs; getResult hands back this same list object, so changes made
     * through either reference are shared.
     */
    private List<CgThCgResult> result;

    public List<CgThCgResult> getResult() {
        return result;
    }

    public void setResult(List<CgThCgResult> result) {
        this.result = result;
    }

    /**
     * Implements Serializable; all fields are Strings, so every one of them can be written by Java
     * serialization.
     */
    public static class CgThCgResult implements Serializable {

        /**
         * SourcingNo and SourcingNO are two separate fields whose names differ only in the case of
         * the last letter; each has its own getter and setter, and setting one leaves the other
         * unchanged.
         */
        private String SourcingNo;
        private String Remark;
        private String Contact;
        private String Adress;
        /**
         * ReturnDate is kept as text; no format is imposed or checked here, so comparing or
         * sorting by date needs parsing by the caller.
         */
        private String ReturnDate;
        private String ReturnReason;
        private String ContactTel;
        /**
         * Independent of SourcingNo; read it through getSourcingNO, not getSourcingNo.
         */
        private String SourcingNO;
        private String VenderAddress;
        private String VenderContact;
        private String SourcingID;
        private String Return_NO;
        private String VenderTel;
        private String VenderID;
        private String VenderName;

        /**
         * The accessor names keep the field's underscore, so the pair is getReturn_NO and
         * setReturn_NO.
         */
        public String getReturn_NO() {
            return Return_NO;
        }

        public void setReturn_NO(String return_NO) {
            Return_NO = return_NO;
        }

        public String getReturnReason() {
            return ReturnReason;
        }

        public void setReturnReason(String returnReason) {
            ReturnReason = returnReason;
        }

        public String getSourcingNo() {
            return SourcingNo;
        }

        public void setSourcingNo(String sourcingNo) {
            SourcingNo = sourcingNo;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getContact() {
            return Contact;
        }

        public void setContact(String contact) {
            Contact = contact;
        }

        public String getAdress() {
            return Adress;
        }

        public void setAdress(String adress) {
            Adress = adress;
        }

        public String getReturnDate() {
            return ReturnDate;
        }

        public void setReturnDate(String returnDate) {
            ReturnDate = returnDate;
        }

        public String getContactTel() {
            return ContactTel;
        }

        public void setContactTel(String contactTel) {
            ContactTel = contactTel;
        }

        public String getSourcingNO() {
            return SourcingNO;
        }

        public void setSourcingNO(String sourcingNO) {
            SourcingNO = sourcingNO;
        }

        public String getVenderAddress() {
            return VenderAddress;
        }

        public void setVenderAddress(String venderAddress) {
            VenderAddress = venderAddress;
        }

        public String getVenderContact() {
            return VenderContact;
        }

        public void setVenderContact(String venderContact) {
            VenderContact = venderContact;
        }

        public String getSourcingID() {
            return SourcingID;
        }

        public void setSourcingID(String sourcingID) {
            SourcingID = sourcingID;
        }

        public String getVenderTel() {
            return VenderTel;
        }

        public void setVenderTel(String venderTel) {
            VenderTel = venderTel;
        }

        public String getVenderID() {
            return VenderID;
        }

        public void setVenderID(String venderID) {
            VenderID = venderID;
        }

        public String getVenderName() {
            return VenderName;
        }

        public void setVenderName(String venderName) {
            VenderName = venderName;
        }
    }
}
