/*
 * Wraps a list of product lines on top of BaseGetInfo: setResult stores the list and getResult
 * hands back the same reference, which is null until set. Each ThCpResult is a static nested
 * holder of text fields plus one int, so it can be built without a ThCpInfo instance.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

public class ThCpInfo extends BaseGetInfo {

    /**
     * Kept as given, with no copy, so edits to the caller's list show up here.
     */
    private List<ThCpResult> result;

    public List<ThCpResult> getResult() {
        return result;
    }

    public void setResult(List<ThCpResult> result) {
        this.result = result;
    }

    /**
     * Static, so new ThCpInfo.ThCpResult() works on its own. It holds the same String fields as
     * TjThCpInfo's record plus the int Quantity.
     */
    public static class ThCpResult implements Serializable {
        private String ProductID;
        private String ProductTitle;
        private String PartNo;
        /**
         * Price is text, so any decimal handling or currency format is left to whoever reads it.
         */
        private String Price;
        private String Qty;
        private String ReturnQty;
        /**
         * The only numeric field. It starts at 0 rather than null, so an unset value reads the
         * same as a real zero, while Qty and ReturnQty stay text and need parsing before any
         * arithmetic.
         */
        private int Quantity;
        private String CreateName;
        private String CreateTime;

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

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
