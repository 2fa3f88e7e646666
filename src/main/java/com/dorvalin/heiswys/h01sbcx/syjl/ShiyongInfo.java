/*
 * Gson model for the GetEntityUsesRecord reply: the top-level "result" object becomes a SyInfo,
 * and ShiyongXqActivity reads its getters to fill the detail screen. Every value is held as a
 * String, counts and amounts included, so it is shown as the server sent it, with no parsing.
 */
package com.dorvalin.heiswys.h01sbcx.syjl;

import java.io.Serializable;

public class ShiyongInfo implements Serializable{


    /**
     * Left null when the reply has no "result" key. ShiyongXqActivity then fails inside its try
     * block and shows nothing.
     */
    private SyInfo result;

    public SyInfo getResult() {
        return result;
    }

    public void setResult(SyInfo result) {
        this.result = result;
    }

    /**
     * SyInfo is a non-static inner class, so Java serialization of a SyInfo also writes its
     * enclosing ShiyongInfo. That works only because the outer class is Serializable too.
     */
    public class SyInfo implements Serializable{

        /**
         * With Gson's default naming, each field is filled from the JSON key of exactly the same
         * name, capitalisation included. Renaming a field therefore leaves it null.
         */
        private String Id;
        private String DeptName;
        private String IBNumber;
        private String Specification;
        private String EquName;
        private String UseProject;
        private String SerialNumber;
        private String WordName;
        /**
         * Shown as-is in the detail screen's 使用次数 and 收费金额 views. Because they are Strings, a
         * value such as "3" or "12.50" is never validated or summed here.
         */
        private String UseNum;
        private String UseMoney;
        private String Equput;


        private String UseDate;//	使用日期
        private String HosptitalCode;//医院编码
        private String EquNO;//内部编码

        /**
         * EquWorkEnvironment feeds the 日常维护 view in ShiyongXqActivity, and EquWorkInfo feeds the
         * 工作状况 view.
         */
        public String getEquWorkEnvironment() {
            return EquWorkEnvironment;
        }

        public void setEquWorkEnvironment(String equWorkEnvironment) {
            EquWorkEnvironment = equWorkEnvironment;
        }

        public String getEquWorkInfo() {
            return EquWorkInfo;
        }

        public void setEquWorkInfo(String equWorkInfo) {
            EquWorkInfo = equWorkInfo;
        }

        private String EquWorkEnvironment;
        private String EquWorkInfo;
        private String UsePerson;//使用人
        private String PatientName;//病人姓名
        private String Will;//医嘱


        public String getUseEnvironment() {
            return UseEnvironment;
        }

        public void setUseEnvironment(String useEnvironment) {
            UseEnvironment = useEnvironment;
        }

        /**
         * Displayed in the 使用环境 view. It is declared after its accessors, which makes no
         * difference to Gson or to the getters.
         */
        private String UseEnvironment;//使用环境


        public String getUsePerson() {
            return UsePerson;
        }

        public void setUsePerson(String usePerson) {
            UsePerson = usePerson;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        public String getWill() {
            return Will;
        }

        public void setWill(String will) {
            Will = will;
        }






        public String getHosptitalCode() {
            return HosptitalCode;
        }

        public void setHosptitalCode(String hosptitalCode) {
            HosptitalCode = hosptitalCode;
        }

        public String getEquNO() {
            return EquNO;
        }

        public void setEquNO(String equNO) {
            EquNO = equNO;
        }

        public String getUseDate() {
            return UseDate;
        }

        public void setUseDate(String useDate) {
            UseDate = useDate;
        }

        /**
         * Id is also the value ShiyongActivity sends as PG_id and as DeleteUsesRecord's Id, so it
         * identifies the record across screens.
         */
        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getUseProject() {
            return UseProject;
        }

        public void setUseProject(String useProject) {
            UseProject = useProject;
        }

        public String getUseNum() {
            return UseNum;
        }

        public void setUseNum(String useNum) {
            UseNum = useNum;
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

        public String getUseMoney() {
            return UseMoney;
        }

        public void setUseMoney(String useMoney) {
            UseMoney = useMoney;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String specification) {
            Specification = specification;
        }

        public String getWordName() {
            return WordName;
        }

        public void setWordName(String wordName) {
            WordName = wordName;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            SerialNumber = serialNumber;
        }

        /**
         * This setter needs "this." because its parameter has the same name as the field; the
         * other setters avoid the clash with a lowercased parameter.
         */
        public String getIBNumber() {
            return IBNumber;
        }

        public void setIBNumber(String IBNumber) {
            this.IBNumber = IBNumber;
        }

        public String getEquput() {
            return Equput;
        }

        public void setEquput(String equput) {
            Equput = equput;
        }
    }
}
