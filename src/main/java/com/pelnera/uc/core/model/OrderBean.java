package com.pelnera.uc.core.model;

public class OrderBean extends BaseResultBean {
    /**
     * CreateOrderJob treats a null or empty id with an empty error code as retryable.
     */
    public String payplat_order_id;
    /**
     * CN (Alipay / WeChat) orders only: what the payment app is handed to pay the order.
     */
    public String pay_info;

    public OrderBean(String resultCode) {
        super(resultCode);
    }
}
