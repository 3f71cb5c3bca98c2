/*
 * Holds a snapshot of three slider positions together with the price each produces, a unit price
 * and a total. The class only stores values: no setter derives one field from another, and prices
 * are floats, so they carry float rounding.
 */
package com.elmedex.app.dto.bean;

import java.io.Serializable;

/**
 * 描述：Seek Bar滑动的数据
 */
public class SeekScrollResult implements Serializable {
    // 总价
    private float totalPrice;
    // 首重进度
    private int firstProgress;
    // 续重进度
    private int secondProgress;
    // 保险进度
    private int thirdProgress;
    // 首重结果价格
    private float firstResultPrice;
    // 续重结果价格
    private float secondResultPrice;
    // 保险结果价格
    private float thirdResultPrice;
    // 每份价格
    private float unitPrice;

    public float getFirstResultPrice() {
        return firstResultPrice;
    }

    public float getSecondResultPrice() {
        return secondResultPrice;
    }

    public void setSecondResultPrice(float secondResultPrice) {
        this.secondResultPrice = secondResultPrice;
    }

    public float getThirdResultPrice() {
        return thirdResultPrice;
    }

    public void setThirdResultPrice(float thirdResultPrice) {
        this.thirdResultPrice = thirdResultPrice;
    }

    public void setFirstResultPrice(float firstResultPrice) {
        this.firstResultPrice = firstResultPrice;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Progress is an int with no range check, so any value a caller passes, including a negative
     * one, is kept as is.
     */
    public int getFirstProgress() {
        return firstProgress;
    }

    public void setFirstProgress(int firstProgress) {
        this.firstProgress = firstProgress;
    }

    public int getSecondProgress() {
        return secondProgress;
    }

    public void setSecondProgress(int secondProgress) {
        this.secondProgress = secondProgress;
    }

    public int getThirdProgress() {
        return thirdProgress;
    }

    public void setThirdProgress(int thirdProgress) {
        this.thirdProgress = thirdProgress;
    }

    /**
     * Returns the total exactly as last set; it is never recomputed from the three result prices
     * or the unit price.
     */
    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

}
