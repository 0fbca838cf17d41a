/*
 * Result bean with a private check_status, default 0, unexposed.
 */
package com.pelnera.uc.core.model;

public class CheckMarkBean extends BaseResultBean {

    CheckMarkBean(String resultCode) {
        super(resultCode);
    }

    private int check_status = 0;
}
