/*
 * Adds a stored user model and error code to BaseHttpAction. Each model-taking callback overload
 * records its arguments first and then fires the matching parameterless callback, so handlers of
 * that callback can read the values through the getters.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.model.UserModel;

public abstract class BaseUserModelAction extends BaseHttpAction {
    private UserModel mUserModel;
    private String mErrorCode;

    public UserModel getUserModel() {
        return mUserModel;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    private void setUserModel(UserModel userModel) {
        this.mUserModel = userModel;
    }

    private void setErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void onBegin(UserModel userModel) {
        setUserModel(userModel);
        onBegin();
    }

    public void onSuccess(UserModel userModel) {
        setUserModel(userModel);
        onSuccess();
    }

    public void onCancel(UserModel userModel) {
        setUserModel(userModel);
        onCancel();
    }

    /**
     * Only this overload sets the error code, so the code from the last error is still returned
     * after later successes.
     */
    public void onError(String errorCode, UserModel userModel) {
        setUserModel(userModel);
        setErrorCode(errorCode);
        onError();
    }

    public void OnFinish(UserModel userModel) {
        setUserModel(userModel);
        onFinish();
    }
}
