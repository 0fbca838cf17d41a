package com.pelnera.uc.core.action;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the user agreement text. The constructor sets the delay to 1000 and the maximum tries
 * to 5 on the base class.
 */
public class UserAgreementDownloadAction extends CommonDownLoadAction {

    private String text = "";

    public UserAgreementDownloadAction() {
        super.setDelay(1000);
        super.setMaxTryTimes(5);
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        if (isFinal){
            onError();
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        if (response!=null){
            ResponseBody body = response.body();
            if (body!=null){
                try {
                    // The whole body is read and decoded as UTF-8. A read failure is reported only
                    // on the last attempt.
                    text = new String(body.bytes(),"UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                    if (isFinal){
                        onError();
                    }
                    return false;
                }
                // Text of 10 characters or fewer is treated as a bad download. An 11-character
                // body succeeds, while a 10-character one fails and is reported only on the last
                // attempt.
                if (text.length() > 10){
                    onSuccess();
                    return true;
                }else{
                    if (isFinal){
                        onError();
                    }
                    return false;
                }
            }else{
                // A missing body or a null response still reports success, and text keeps its
                // previous value.
                onSuccess();
                return true;
            }
        }else{
            onSuccess();
            return true;
        }
    }

    @Override
    public void onRelease() {

    }
}
