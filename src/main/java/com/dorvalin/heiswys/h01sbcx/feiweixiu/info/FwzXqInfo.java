/*
 * Holds the detail reply for one non-repair hours record as Gson fills it. Only the top-level
 * "result" object is read, and each field of Resultclass takes the JSON value under the key of the
 * same name, so renaming a field breaks the mapping.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu.info;

/**
 * 非维修工时详情(GetNoRepairInfo)的Gson对象：只取 "result"，字段名与JSON的键一致
 */
public class FwzXqInfo {

    /**
     * Stays null when the reply has no "result" key, so callers of getResult must handle null.
     */
    private Resultclass result;

    public Resultclass getResult() {
        return result;
    }

    /**
     * A static nested class, so Gson can build it without an outer instance; every value is kept
     * as a String, including ids, dates, times and hours.
     */
    public static class Resultclass {
        private String HospitalId;//医院id
        private String HospitalName;//所属医院
        private String Number;//单号
        private String Type;//类型id
        private String TypeName;//类型
        private String WorkDate;//日期
        private String StartTime;//开始时间
        private String EndTime;//结束时间
        private String WorkHours;//工时
        private String Name;//工程师
        private String Static;//状态
        private String WorkContact;//工作内容

        public String getHospitalId() {
            return HospitalId;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public String getNumber() {
            return Number;
        }

        public String getType() {
            return Type;
        }

        public String getTypeName() {
            return TypeName;
        }

        public String getWorkDate() {
            return WorkDate;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getWorkHours() {
            return WorkHours;
        }

        public String getName() {
            return Name;
        }

        public String getStatic() {
            return Static;
        }

        public String getWorkContact() {
            return WorkContact;
        }
    }
}
