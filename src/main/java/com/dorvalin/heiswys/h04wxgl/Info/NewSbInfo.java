/*
 * Carries a list of NewSbResult records on top of what BaseGetInfo supplies, each with seven text
 * values and a getter and setter per value. The field names match ones used in
 * CgShebeiInfo.CgShebeiResult, but nothing here converts between the two types.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

public class NewSbInfo extends BaseGetInfo {

    /**
     * Null until setResult runs; getResult hands back this same list, so changes made through it
     * are shared.
     */
    private List<NewSbResult> result;

    public List<NewSbResult> getResult() {
        return result;
    }

    public void setResult(List<NewSbResult> result) {
        this.result = result;
    }

    /**
     * Implements Serializable; all fields are Strings, so each of them can be written by Java
     * serialization.
     */
    public static class NewSbResult implements Serializable {

        /**
         * All values start null and are stored without validation.
         */
        private String ApplyID;
        private String PID;
        private String AppointedName;
        private String AppointedBType;
        private String AppointedModel;
        private String AppointedVender;
        private String YaoJianCode;

        public String getApplyID() {
            return ApplyID;
        }

        public void setApplyID(String applyID) {
            ApplyID = applyID;
        }

        public String getPID() {
            return PID;
        }

        /**
         * The parameter shadows the field, hence the this. qualifier.
         */
        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getYaoJianCode() {
            return YaoJianCode;
        }

        public void setYaoJianCode(String yaoJianCode) {
            YaoJianCode = yaoJianCode;
        }

        public String getAppointedVender() {
            return AppointedVender;
        }

        public void setAppointedVender(String appointedVender) {
            AppointedVender = appointedVender;
        }

        public String getAppointedName() {
            return AppointedName;
        }

        public void setAppointedName(String appointedName) {
            AppointedName = appointedName;
        }

        public String getAppointedModel() {
            return AppointedModel;
        }

        public void setAppointedModel(String appointedModel) {
            AppointedModel = appointedModel;
        }

        public String getAppointedBType() {
            return AppointedBType;
        }

        public void setAppointedBType(String appointedBType) {
            AppointedBType = appointedBType;
        }
    }
}
