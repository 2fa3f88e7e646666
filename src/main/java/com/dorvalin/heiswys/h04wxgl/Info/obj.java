/*
 * Has the same fields as ThCpResult, with PartNO spelled with a capital O and ReturnNO added, all
 * public and with no accessors.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

public class obj {
    public String ProductTitle;
    public String CreateTime;
    public int Quantity;
    public String CreateName;
    public String PartNO;
    public String ReturnQty;
    public String ProductID;
    public String Qty;
    public String Price;
    public String ReturnNO;
}
