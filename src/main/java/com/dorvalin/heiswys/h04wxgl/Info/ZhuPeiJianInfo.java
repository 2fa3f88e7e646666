/*
 * Plain holder for one part used on a repair. Every value is a string and there is no logic, so
 * Qty and Price are checked neither against stock nor against each other.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

/**
 * 维修单已使用配件信息类：整张列表以Gson转成PartList提交，也转成infolist交给选择配件界面
 */
public class ZhuPeiJianInfo {

    public String PartName;
    public String PartNo;
    public String SerialNumber;
    /**
     * 使用数量；Quantity是配件库里的总数量
     */
    public String Qty;
    /**
     * Private, but Gson still writes it because it serializes fields by name whatever their
     * access. Keep each field name equal to its server key, since a rename changes the submitted
     * JSON.
     */
    private String Quantity;
    public String Remark;
    public String Price;
    /**
     * IsHES and the two dates are carried as raw strings; no format is enforced here.
     */
    public String IsHES;
    public String ReceivedDate;
    public String ApplyDate;
    /**
     * id has only a setter, yet Gson still includes it in the JSON.
     */
    public String id;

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

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getIsHES() {
        return IsHES;
    }

    public void setIsHES(String isHES) {
        IsHES = isHES;
    }

    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getApplyDate() {
        return ApplyDate;
    }

    public void setApplyDate(String applyDate) {
        ApplyDate = applyDate;
    }

    public void setId(String id) {
        this.id = id;
    }
}
