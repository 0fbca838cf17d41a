/*
 * Result bean with three string fields and one boolean, all at Java defaults until filled.
 */
package com.pelnera.uc.core.model;

public class UserAgreementBean extends BaseResultBean {

    public UserAgreementBean(String resultCode) {
        super(resultCode);
    }

    public String user_protocol;
    public String delete_notice;
    public String delete_protocol;
    public boolean twitter_disable;
}
