/*
 * Holds a picked picture's path together with a Bitmap through plain getters and setters, with no
 * checks on either value.
 */
package com.raldeno.bskang.album;

import android.graphics.Bitmap;

public class PicturePickBean {
    private String pickPath;
    private Bitmap bit;

    public String getPickPath() {
        return pickPath;
    }

    public void setPickPath(String pickPath) {
        this.pickPath = pickPath;
    }

    public Bitmap getBit() {
        return bit;
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
    }

}
