/*
 * Plain holder for one selectable part row. It has eight string fields, each public and also
 * reachable through a getter and a setter, with no logic in between.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

/**
 * 配件库信息类：选择配件列表的一行
 */
public class PeiJianInfo {

    /**
     * Direct field writes and the setters change the same value, so either path may have set what
     * a getter returns.
     */
    public String PartName;
    public String PartNo;
    public String SerialNo;
    /**
     * Price and quantity are strings like every other field, so callers must parse them before any
     * arithmetic and must handle blank or non-numeric text.
     */
    public String PartPrice;
    /**
     * 入库日期（InDate）
     */
    public String Purchaseorder;
    public String Quantity;
    public String PartCategory;
    public String PartFactory;

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getPartNo() {
        return PartNo;
    }

    public void setPartNo(String partNo) {
        PartNo = partNo;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getPartPrice() {
        return PartPrice;
    }

    public void setPartPrice(String partPrice) {
        PartPrice = partPrice;
    }

    public String getPurchaseorder() {
        return Purchaseorder;
    }

    public void setPurchaseorder(String purchaseorder) {
        Purchaseorder = purchaseorder;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getPartCategory() {
        return PartCategory;
    }

    public void setPartCategory(String partCategory) {
        PartCategory = partCategory;
    }

    public String getPartFactory() {
        return PartFactory;
    }

    public void setPartFactory(String partFactory) {
        PartFactory = partFactory;
    }
}
