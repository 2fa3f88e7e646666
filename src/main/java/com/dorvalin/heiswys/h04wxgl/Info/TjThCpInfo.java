/*
 * Has the same shape as ThCpInfo without its int Quantity: a BaseGetInfo extension carrying a list
 * of TjCpResult records. Each record is made of eight String fields that start null and are set
 * one by one through plain setters, with no checks.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

public class TjThCpInfo extends BaseGetInfo {

    /**
     * Null until setResult is called; getResult returns exactly the list passed in, so a caller
     * still holding that list can change it.
     */
    private List<TjCpResult> result;

    public List<TjCpResult> getResult() {
        return result;
    }

    public void setResult(List<TjCpResult> result) {
        this.result = result;
    }

    /**
     * Static nested, so instances need no enclosing TjThCpInfo. Its eight fields share names and
     * types with eight of ThCpResult's fields.
     */
    public static class TjCpResult implements Serializable{
        private String ProductID;
        private String ProductTitle;
        private String PartNo;
        private String Price;
        /**
         * Qty and ReturnQty are strings here too, so a count like "3" must be parsed before
         * comparing or summing.
         */
        private String Qty;
        private String ReturnQty;
        private String CreateName;
        private String CreateTime;

        public String getPartNo() {
            return PartNo;
        }

        public void setPartNo(String partNo) {
            PartNo = partNo;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getReturnQty() {
            return ReturnQty;
        }

        public void setReturnQty(String returnQty) {
            ReturnQty = returnQty;
        }

        public String getProductTitle() {
            return ProductTitle;
        }

        public void setProductTitle(String productTitle) {
            ProductTitle = productTitle;
        }

        public String getCreateName() {
            return CreateName;
        }

        public void setCreateName(String createName) {
            CreateName = createName;
        }

        public String getQty() {
            return Qty;
        }

        public void setQty(String qty) {
            Qty = qty;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }
    }
}
