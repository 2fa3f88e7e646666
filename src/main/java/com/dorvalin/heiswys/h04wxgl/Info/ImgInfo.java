/*
 * Holds one image string, read and written through a single getter and setter.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

public class ImgInfo {

    private String Img;

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }
}
