/*
 * Order-creation fields, all strings; every one starts empty except pay_type, which has a preset
 * value.
 */
package com.pelnera.uc.core.model;

public class CreateOrderModel {
    public String zone_id = "";
    public String mark = "";
    public String third_order_id = "";
    public String third_product_id = "";
    public String money = "";
    public String monetary_unit = "";
    public String google_token = "";
    public String pay_type = "google";
}
