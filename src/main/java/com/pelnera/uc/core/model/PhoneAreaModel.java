package com.pelnera.uc.core.model;

/**
 * One phone area: its display name and its number, e.g. "Japan" and "+81".
 */
public class PhoneAreaModel {

    private String areaName;
    private String areaNumber;

    public PhoneAreaModel(String areaName, String areaNumber) {
        this.areaName = areaName;
        this.areaNumber = areaNumber;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaNumber() {
        return areaNumber;
    }
}
