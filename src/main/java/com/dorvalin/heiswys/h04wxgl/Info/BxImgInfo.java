/*
 * Holds one image name string, read and written through a single getter and setter.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

public class BxImgInfo {

    private String ImgName;

    public String getImgName() {
        return ImgName;
    }

    public void setImgName(String ImgName) {
        this.ImgName = ImgName;
    }
}
