/*
 * Result bean with id, account, token, long_token, open_id and is_real strings, each empty by
 * default.
 */
package com.pelnera.uc.core.model;

public class AccountInfoBean extends com.pelnera.uc.core.model.BaseResultBean {

    public AccountInfoBean(String resultCode) {
        super(resultCode);
    }

    public String id = "";
    public String account = "";
    public String token = "";
    public String long_token = "";
    public String open_id = "";
    public String is_real = "";

}
