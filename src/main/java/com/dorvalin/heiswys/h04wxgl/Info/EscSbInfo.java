/*
 * Response holder for the devices on a dispatch: result holds SbInfo entries with product name,
 * PartNo, Sn_number, IB_Number and YaoJianCode, all read through getters.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

import com.dorvalin.heiswys.base.info.BaseGetInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 派工单下的设备（派工接口GetProductList的返回）
 */
public class EscSbInfo extends BaseGetInfo {

    private List<SbInfo> result;

    public List<SbInfo> getResult() {
        return result;
    }

    /**
     * Serializable so a whole entry can be put into an Intent or Bundle extra.
     */
    public static class SbInfo implements Serializable {
        private String ProductName;
        private String PartNo;
        private String Sn_number;
        private String IB_Number;
        private String YaoJianCode;

        public String getProductName() {
            return ProductName;
        }

        public String getPartNo() {
            return PartNo;
        }

        public String getSn_number() {
            return Sn_number;
        }

        public String getIB_Number() {
            return IB_Number;
        }

        public String getYaoJianCode() {
            return YaoJianCode;
        }
    }
}
