/*
 * Holds one integer value, double_glod, which stays 0 until it is set or parsed.
 */
package com.tools.qincome.model;

public class GoldVideoModel {
    private int double_glod;

    public int getDouble_glod() {
        return double_glod;
    }

    public void setDouble_glod(int double_glod) {
        this.double_glod = double_glod;
    }
}
