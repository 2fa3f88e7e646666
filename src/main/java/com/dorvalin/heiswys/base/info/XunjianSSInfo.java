/*
 * Carries one equipment record as eight string fields: department name, equipment name, an ID, a
 * buy date, a serial number, an equipment number, a specification and an UnsualSolution text. Each
 * field has a plain getter and setter with no checks, so null or empty values pass through
 * unchanged.
 */
package com.dorvalin.heiswys.base.info;

public class XunjianSSInfo {
    private String DeptName;
    private String EquName;
    private String ID;

    /**
     * The buy date is kept as text, so no date format is enforced here and callers must agree on
     * one.
     */
    private String BuyDate;
    private String SerialNumber;
    private String UnsualSolution;
    private String EquNo;
    private String Specification;

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getEquNo() {
        return EquNo;
    }

    public void setEquNo(String equNo) {
        EquNo = equNo;
    }

    public String getUnsualSolution() {
        return UnsualSolution;
    }

    public void setUnsualSolution(String unsualSolution) {
        UnsualSolution = unsualSolution;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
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

    public String getID() {
        return ID;
    }

    /**
     * The parameter shadows the field, so this.ID is needed to assign the field rather than the
     * argument.
     */
    public void setID(String ID) {
        this.ID = ID;
    }
}
