/*
 * Result bean adding a status string, null until assigned.
 */
package com.pelnera.uc.core.model;

/**
 * 事件跟踪的 Model
 */
public class TrackEventBean extends BaseResultBean {
    public String status;

    public TrackEventBean(String resultCode) {
        super(resultCode);
    }
}
