/*
 * Base result bean. analyseData replaces the error code passed at construction: with an empty
 * string when no error report is set, with the report's error_msg otherwise, or with "0" if that
 * message is null.
 */
package com.pelnera.uc.core.model;

import com.zalbevia.android.framework.model.BaseBean;

public class BaseResultBean implements BaseBean {

    private String mErrorCode;

    private ReportErrorBean errorReport;

    BaseResultBean(String resultCode) {
        mErrorCode = resultCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void analyseData() {
        if (getErrorReport() == null) {
            mErrorCode = "";
        } else
            mErrorCode = getErrorReport().getError_msg() == null ? "0" : getErrorReport().getError_msg();
    }

    private ReportErrorBean getErrorReport() {
        return errorReport;
    }

    public void setErrorReport(ReportErrorBean errorReport) {
        this.errorReport = errorReport;
    }
}
