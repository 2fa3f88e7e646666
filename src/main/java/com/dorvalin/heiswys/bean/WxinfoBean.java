/*
 * Holds one parsed server reply about equipment repair records. The outer object carries a single
 * Resultclass, which holds an image URL, a sort value, an Id and a list of RowList entries, one
 * per record. Every field in the nested types is a String, so dates, phone numbers, money amounts
 * and status flags are kept as the raw text they were given; nothing here parses, checks or
 * converts them. The classes only store values: each getter returns exactly what the matching
 * setter last stored, or null if it was never called. Whatever BaseBean contributes is inherited
 * alongside result.
 */
package com.dorvalin.heiswys.bean;

import java.util.List;

public class WxinfoBean extends BaseBean{

    /**
     * The single payload of the reply. It stays null until setResult is called, so callers reading
     * getResult().getRows() must allow for that.
     */
    private Resultclass result;

    public Resultclass getResult() {
        return result;
    }

    public void setResult(Resultclass result) {
        this.result = result;
    }

    /**
     * This is an inner class, not a static nested one. By Java's rules each Resultclass instance
     * is tied to an enclosing WxinfoBean and cannot be created with a plain new Resultclass()
     * outside one.
     */
    public class Resultclass {

        private String imgUrl;
        private String sort;
        private String Id;
        /**
         * The record rows for this result. This is null until setRows is called, and an empty list
         * is kept as given, so readers must tell null apart from empty.
         */
        private List<RowList> rows;

        public List<RowList> getRows() {
            return rows;
        }

        public void setRows(List<RowList> rows) {
            this.rows = rows;
        }

        public String getId() {
            return Id;
        }

        /**
         * The parameter has the same capitalised name as the field, Id, so this. is what makes the
         * assignment reach the field instead of the parameter.
         */
        public void setId(String Id) {
            this.Id = Id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

    }

    /**
     * One record row. Like Resultclass it is an inner class, so each instance belongs to an
     * enclosing WxinfoBean. Field names start with a capital letter while setter parameters start
     * lower-case, which is why most setters can assign without this.
     */
    public class RowList {

        /**
         * Date and time fields such as AcceptDate, RepairDate, ServiceBegin and ServiceEnd are
         * plain text. Comparing or sorting them means parsing them first, in a format this class
         * does not define.
         */
        private String AcceptDate;
        private String SerialNumber;
        private String PutName;
        private String Equengineer;
        private String DeptName;
        private String RepairTel;
        private String SupplierName;
        private String EquinitialState;
        private String EquName;
        private String DamageReason;
        private String IBNumber;
        private String TrackStatus;
        private String ServiceBegin;
        private String ServiceEnd;
        private String MaintenDate;
        private String FactoryContact;
        private String HospitalName;
        private String Role;
        private String TechnicalSupport;
        private String RepairDate;
        private String ReplyPerson;
        private String Factorywarranty;
        private String FaultDescription;
        private String ReplyTime;
        private String FaultAnalysis;
        private String RepairOpinion;
        private String RepairSolution;
        private String FaultProblem;
        private String RepairProperty;
        private String RepairResult;
        private String RepairPerson;
        private String IsWarranty;
        /**
         * ExpectMoney, RepairMoeny and PartMoney are also text. Any arithmetic on them needs a
         * conversion done by the caller, and a null or non-numeric value has to be handled there.
         */
        private String ExpectMoney;
        private String RepairMoeny;
        private String PartMoney;
        private String FaultType;
        private String RepairTime;
        private String RepairEndDate;

        public String getPutName() {
            return PutName;
        }

        /**
         * Assigns straight to PutName because the lower-case parameter putName does not shadow it.
         * The same pattern holds for the other setters whose parameter differs from the field only
         * by case.
         */
        public void setPutName(String putName) {
            PutName = putName;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String supplierName) {
            SupplierName = supplierName;
        }

        public String getServiceEnd() {
            return ServiceEnd;
        }

        public void setServiceEnd(String serviceEnd) {
            ServiceEnd = serviceEnd;
        }

        public String getFactoryContact() {
            return FactoryContact;
        }

        public void setFactoryContact(String factoryContact) {
            FactoryContact = factoryContact;
        }

        public String getEquengineer() {
            return Equengineer;
        }

        public void setEquengineer(String equengineer) {
            Equengineer = equengineer;
        }

        public String getRepairTel() {
            return RepairTel;
        }

        public void setRepairTel(String repairTel) {
            RepairTel = repairTel;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            SerialNumber = serialNumber;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String deptName) {
            DeptName = deptName;
        }

        public String getEquName() {
            return EquName;
        }

        public void setEquName(String equName) {
            EquName = equName;
        }

        public String getServiceBegin() {
            return ServiceBegin;
        }

        public void setServiceBegin(String serviceBegin) {
            ServiceBegin = serviceBegin;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getMaintenDate() {
            return MaintenDate;
        }

        /**
         * Getters and setters are not kept in field order. For example, getMaintenDate sits before
         * the AcceptDate pair and setMaintenDate comes after it, so look members up by name.
         */
        public String getAcceptDate() {
            return AcceptDate;
        }

        public void setAcceptDate(String acceptDate) {
            AcceptDate = acceptDate;
        }

        public void setMaintenDate(String maintenDate) {
            MaintenDate = maintenDate;
        }

        public String getRepairDate() {
            return RepairDate;
        }

        public void setRepairDate(String repairDate) {
            RepairDate = repairDate;
        }

        public String getRepairPerson() {
            return RepairPerson;
        }

        public void setRepairPerson(String repairPerson) {
            RepairPerson = repairPerson;
        }

        public String getFactorywarranty() {
            return Factorywarranty;
        }

        public void setFactorywarranty(String factorywarranty) {
            Factorywarranty = factorywarranty;
        }

        public String getRole() {
            return Role;
        }

        public void setRole(String role) {
            Role = role;
        }

        public String getIsWarranty() {
            return IsWarranty;
        }

        public void setIsWarranty(String isWarranty) {
            IsWarranty = isWarranty;
        }

        public String getTrackStatus() {
            return TrackStatus;
        }

        public void setTrackStatus(String trackStatus) {
            TrackStatus = trackStatus;
        }

        public String getEquinitialState() {
            return EquinitialState;
        }

        public void setEquinitialState(String equinitialState) {
            EquinitialState = equinitialState;
        }

        public String getDamageReason() {
            return DamageReason;
        }

        public void setDamageReason(String damageReason) {
            DamageReason = damageReason;
        }

        public String getIBNumber() {
            return IBNumber;
        }

        /**
         * Unlike its neighbours, the parameter here has the same name as the field, IBNumber, so
         * this. is required. Without it the parameter would be assigned to itself and the field
         * would stay null.
         */
        public void setIBNumber(String IBNumber) {
            this.IBNumber = IBNumber;
        }

        public String getTechnicalSupport() {
            return TechnicalSupport;
        }

        public void setTechnicalSupport(String technicalSupport) {
            TechnicalSupport = technicalSupport;
        }

        public String getReplyTime() {
            return ReplyTime;
        }

        public void setReplyTime(String replyTime) {
            ReplyTime = replyTime;
        }

        public String getReplyPerson() {
            return ReplyPerson;
        }

        public void setReplyPerson(String replyPerson) {
            ReplyPerson = replyPerson;
        }

        public String getExpectMoney() {
            return ExpectMoney;
        }

        public void setExpectMoney(String expectMoney) {
            ExpectMoney = expectMoney;
        }

        public String getFaultType() {
            return FaultType;
        }

        public void setFaultType(String faultType) {
            FaultType = faultType;
        }

        public String getFaultProblem() {
            return FaultProblem;
        }

        public void setFaultProblem(String faultProblem) {
            FaultProblem = faultProblem;
        }

        public String getRepairOpinion() {
            return RepairOpinion;
        }

        public void setRepairOpinion(String repairOpinion) {
            RepairOpinion = repairOpinion;
        }

        public String getRepairProperty() {
            return RepairProperty;
        }

        public void setRepairProperty(String repairProperty) {
            RepairProperty = repairProperty;
        }

        public String getRepairSolution() {
            return RepairSolution;
        }

        public void setRepairSolution(String repairSolution) {
            RepairSolution = repairSolution;
        }

        public String getFaultAnalysis() {
            return FaultAnalysis;
        }

        public void setFaultAnalysis(String faultAnalysis) {
            FaultAnalysis = faultAnalysis;
        }

        public String getPartMoney() {
            return PartMoney;
        }

        public void setPartMoney(String partMoney) {
            PartMoney = partMoney;
        }

        /**
         * The accessor names repeat the field spelling RepairMoeny. A rename has to change the
         * field, getter and setter together to keep the three matching.
         */
        public String getRepairMoeny() {
            return RepairMoeny;
        }

        public void setRepairMoeny(String repairMoeny) {
            RepairMoeny = repairMoeny;
        }

        public String getRepairTime() {
            return RepairTime;
        }

        public void setRepairTime(String repairTime) {
            RepairTime = repairTime;
        }

        public String getRepairResult() {
            return RepairResult;
        }

        public void setRepairResult(String repairResult) {
            RepairResult = repairResult;
        }

        public String getFaultDescription() {
            return FaultDescription;
        }

        public void setFaultDescription(String faultDescription) {
            FaultDescription = faultDescription;
        }

        public String getRepairEndDate() {
            return RepairEndDate;
        }

        /**
         * Like the rest, this setter stores the value as given with no check, so an empty string
         * and null stay distinct.
         */
        public void setRepairEndDate(String repairEndDate) {
            RepairEndDate = repairEndDate;
        }
    }
}
