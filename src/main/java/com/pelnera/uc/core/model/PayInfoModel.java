/*
 * Serializable payment details: amount, subject, zone, mark, product id, pay type and currency
 * unit. Each constructor fills its own subset, either amount with subject or product with zone and
 * mark, and leaves the rest null until set. The fields are public, so the accessors are optional.
 */
package com.pelnera.uc.core.model;

import java.io.Serializable;

public class PayInfoModel implements Serializable {


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * setName stores into subject, which getSubject returns; there is no name field.
     */
    public void setName(String name) {
        this.subject = name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getThird_product_id() {
        return third_product_id;
    }

    public void setThird_product_id(String third_product_id) {
        this.third_product_id = third_product_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getMonetary_unit() {
        return monetary_unit;
    }

    public void setMonetary_unit(String monetary_unit) {
        this.monetary_unit = monetary_unit;
    }



    public String zone_id;
    public String mark;
    public String third_product_id;
    public String pay_type;
    public String monetary_unit;
    public String money;
    public String subject;


    /**
     * The price argument is stored as money.
     */
    public PayInfoModel(String price, String name) {

        this.money = price;
        this.subject = name;

    }

    /**
     * Leaves money, subject, pay_type and monetary_unit null.
     */
    public PayInfoModel(String thirdProductId, String zoneId, String mark) {
        this.third_product_id = thirdProductId;
        this.zone_id = zoneId;
        this.mark = mark;
    }

    public PayInfoModel() {

    }
}
