/*
 * Carries a list of TpInfo records on top of what BaseGetInfo supplies, each record holding four
 * text values with a getter and setter apiece.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

public class EscTpInfo extends BaseGetInfo {

    /**
     * Null until setResult runs; the getter returns this list itself, not a copy.
     */
    private List<TpInfo> result;

    public List<TpInfo> getResult() {
        return result;
    }

    public void setResult(List<TpInfo> result) {
        this.result = result;
    }

    /**
     * Serializable, with only String fields.
     */
    public static class TpInfo implements Serializable {

        private String UpLoadName;
        private String FileName;
        /**
         * UpLoadDate is plain text; no date format is checked, so ordering by it needs parsing
         * first.
         */
        private String UpLoadDate;
        private String Remark;

        public String getUpLoadName() {
            return UpLoadName;
        }

        public void setUpLoadName(String upLoadName) {
            UpLoadName = upLoadName;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public String getUpLoadDate() {
            return UpLoadDate;
        }

        public void setUpLoadDate(String upLoadDate) {
            UpLoadDate = upLoadDate;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }
}
