package com.pelnera.uc.core.model;

/**
 * Login result. delete_status 1 marks an account pending deletion; it then carries cancel_token
 * and delete_time instead of new tokens.
 */
public class UserLoginBaseResultBean extends BaseResultBean {

    private String open_id = "";
    private String token = "";
    private String long_token = "";

    public int delete_status = 0;
    public String cancel_token = "";
    public int delete_time = 0;

    public UserLoginBaseResultBean(String resultCode) {
        super(resultCode);
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getToken() {
        return token;
    }

    public String getLong_token() {
        return long_token;
    }
}
