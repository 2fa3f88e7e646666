/*
 * Holds one repair entry as a flat set of text fields, read and written through getters and
 * setters. It stands alone, with no base class and no list, unlike the BaseGetInfo wrappers beside
 * it. The first six fields are private and reached through accessors, while IBNumber through
 * ReplyPerson are public, so those can also be assigned directly. Every field starts null, and no
 * setter checks or converts its value.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

/**
 * 功能：维修管理信息类
 */
public class WxglInfo {

    /**
     * Id and RepairCode are separate strings; nothing here links them or requires either one to be
     * set.
     */
    private String Id;
    private String RepairCode;

    /**
     * Status is free text, and no set of allowed values is enforced.
     */
    private String RepairStatus;
    private String DeptName;
    private String RepairDate;
    private String EquName;
    /**
     * Public from here down. Writing to the field directly and calling its setter have the same
     * effect, since the setters add no logic.
     */
    public String IBNumber;
    public String Changjia;
    /**
     * IsSMS is a String rather than a boolean, so any yes/no reading depends on the text a caller
     * puts in.
     */
    public String IsSMS;
    public String Xinghao;
    public String SerialNumber;
    public String Xuliehao;
    public String Color;
    public String Didian;
    public String ReplyPerson;

    public String getReplyPerson() {
        return ReplyPerson;
    }

    public void setReplyPerson(String replyPerson) {
        ReplyPerson = replyPerson;
    }

    public String getXuliehao() {
        return Xuliehao;
    }

    public void setXuliehao(String xuliehao) {
        Xuliehao = xuliehao;
    }

    public String getDidian() {
        return Didian;
    }

    public void setDidian(String didian) {
        Didian = didian;
    }

    public String getChangjia() {
        return Changjia;
    }

    public void setChangjia(String changjia) {
        Changjia = changjia;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getIBNumber() {
        return IBNumber;
    }

    /**
     * The parameter shadows the field, so this. is needed to write IBNumber rather than the
     * parameter.
     */
    public void setIBNumber(String IBNumber) {
        this.IBNumber = IBNumber;
    }

    public String getIsSMS() {
        return IsSMS;
    }

    public void setIsSMS(String isSMS) {
        IsSMS = isSMS;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getXinghao() {
        return Xinghao;
    }

    public void setXinghao(String xinghao) {
        Xinghao = xinghao;
    }

    public String getRepairCode() {
        return RepairCode;
    }

    public void setRepairCode(String repairCode) {
        RepairCode = repairCode;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEquName() {
        return EquName;
    }

    public void setEquName(String equName) {
        EquName = equName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getRepairDate() {
        return RepairDate;
    }

    public void setRepairDate(String repairDate) {
        RepairDate = repairDate;
    }

    public String getRepairStatus() {
        return RepairStatus;
    }

    public void setRepairStatus(String repairStatus) {
        RepairStatus = repairStatus;
    }

}
