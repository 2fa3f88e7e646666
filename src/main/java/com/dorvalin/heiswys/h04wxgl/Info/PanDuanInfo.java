/*
 * Holds one serial number string behind a getter and setter.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

public class PanDuanInfo {

    /**
     * Public, so code can read or write it directly, bypassing the accessors.
     */
    public String SerialNumber;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }
}
