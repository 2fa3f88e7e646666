/*
 * Carries a list of PjInfo records on top of what BaseGetInfo supplies, each record holding text
 * values for one entry with a getter and setter apiece. Fields start null, are stored by reference
 * and are never checked.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

public class EscPeiJianInfo extends BaseGetInfo {

    /**
     * Null until setResult runs; getResult returns this same list, so edits made through it are
     * shared.
     */
    private List<PjInfo> result;

    public List<PjInfo> getResult() {
        return result;
    }

    public void setResult(List<PjInfo> result) {
        this.result = result;
    }

    /**
     * Implements Serializable; every field is a String, so each one can be written by Java
     * serialization.
     */
    public static class PjInfo implements Serializable {

        private String ID;
        private String EscalationID;
        private String ProductID;
        private String PartNo;
        private String SN;
        /**
         * Quantity is text; a value such as "2" needs parsing before arithmetic, and parsing fails
         * on empty or non-numeric input.
         */
        private String Quantity;
        private String Status;
        private String Remark;
        private String PartName;

        public String getPartName() {
            return PartName;
        }

        public void setPartName(String partName) {
            PartName = partName;
        }

        public String getID() {
            return ID;
        }

        /**
         * The parameter shadows the field, hence the this. qualifier, as also in setSN.
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        public String getEscalationID() {
            return EscalationID;
        }

        public void setEscalationID(String escalationID) {
            EscalationID = escalationID;
        }

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }

        public String getPartNo() {
            return PartNo;
        }

        public void setPartNo(String partNo) {
            PartNo = partNo;
        }

        public String getSN() {
            return SN;
        }

        public void setSN(String SN) {
            this.SN = SN;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }
}
