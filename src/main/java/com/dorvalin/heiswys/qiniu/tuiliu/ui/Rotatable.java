package com.dorvalin.heiswys.qiniu.tuiliu.ui;

/** Defines the interface for an UI that can be rotated. */
public interface Rotatable {
    /** Sets the orientation of the UI. */
    void setOrientation(int orientation, boolean animation);
}
