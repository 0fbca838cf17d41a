/*
 * Serializable record of the current user: open id, tokens, login type, guest token, email, phone
 * and account-deletion state, plus input fields such as pelnera_password and verify_code. Several
 * fields carry the framework's @SaveItem annotation and others do not. clearLoginState resets the
 * login type, open id, both access tokens, email and deletion fields. It leaves the guest token,
 * phone and input fields untouched.
 */
package com.pelnera.uc.core.model;

import com.zalbevia.android.framework.annotation.SaveItem;
import com.pelnera.uc.core.enumItem.LoginType;

import java.io.Serializable;

public class UserModel implements Serializable{
    /**
     * Fixed so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -7620435178023928252L;

    public boolean isThirdBindEmail = false;

    @SaveItem
    private String openId = "";

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @SaveItem
    private String accessToken = "";

    public String getLong_accessToken() {
        return long_accessToken;
    }

    public void setLong_accessToken(String long_accessToken) {
        this.long_accessToken = long_accessToken;
    }

    @SaveItem
    private String long_accessToken = "";

    public LoginType getCurrentLoginType() {
        // A null stored value is read as ordinal 0, NONE, and written back.
        if (mCurrentLoginType == null){
            mCurrentLoginType = 0;
        }
        // Indexes values() by the stored ordinal: 5 yields GUEST, and a value outside 0 to 5
        // throws ArrayIndexOutOfBoundsException. Reordering LoginType changes what saved numbers
        // mean.
        return LoginType.values()[mCurrentLoginType];
    }

    public void setCurrentLoginType(LoginType currentLoginType) {
        // Throws NullPointerException for a null argument.
        mCurrentLoginType = currentLoginType.ordinal();
    }

    @SaveItem
    private Integer mCurrentLoginType = 0;

    public String getGuestToken() {
        return guest_token;
    }

    public void setGuestToken(String guestToken) {
        this.guest_token = guestToken;
    }

    @SaveItem
    private String guest_token = "";


    public String guestAccount = "";

    public String input_token = "";
    public String id_token = "";
    /**
     * Separate from the private accessToken behind getAccessToken; clearLoginState does not reset
     * this one.
     */
    public String access_token = "";
    public String access_token_secret = "";
    @SaveItem
    public String pelnera_email = "";
    public String  pelnera_password = "";

    public String pelnera_new_password = "";
    @SaveItem
    public String phone_zone = "";
    @SaveItem
    public String phone_number = "";
    public String verify_code = "";

    public String is_real = "";
    public boolean isThirdBindPhone = false;
    @SaveItem
    private int delete_status = 0;
    @SaveItem
    public String cancel_token = "";
    @SaveItem
    public int delete_time = 0;


    public int getDeleteStatus() {
        return delete_status;
    }

    public String getCancelToken() {
        return cancel_token;
    }

    public int getDeleteTime() {
        return delete_time;
    }

    public void setDeleteStatus(int delete_status) {
        this.delete_status = delete_status;
    }

    public void setCancelToken( String cancel_token) {
        this.cancel_token = cancel_token;
    }

    public void setDeleteTime(int delete_time) {
        this.delete_time = delete_time;
    }

    public void clearLoginState() {
        setCurrentLoginType(LoginType.NONE);
        setOpenId("");
        setLong_accessToken("");
        setAccessToken("");
        pelnera_email = "";
        setDeleteStatus(0);
        setCancelToken("");
        setDeleteTime(0);
    }
}
