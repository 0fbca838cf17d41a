package com.pelnera.uc.core.model;

public class OrderBean extends BaseResultBean {
    /**
     * CreateOrderJob treats a null or empty id with an empty error code as retryable.
     */
    public String payplat_order_id;

    public OrderBean(String resultCode) {
        super(resultCode);
    }
}
