/*
 * Tracks which user agreements the user has confirmed. HandleUserAgreementResult turns the
 * server's comma-separated protocol URL list into current agreement models and keeps the delete
 * texts and share flag. isNeedConfirm and getUnconfirmedUserAgreementModel compare those models'
 * hashcode values with the confirmed set. save rebuilds that set from models marked confirmed and
 * writes it to a private file one hash per line; recover reads it back, so it must run before
 * those checks for earlier confirmations to count.
 */
package com.pelnera.uc.core.service;

import android.content.Context;

import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.UserAgreementBean;
import com.pelnera.uc.core.model.UserAgreementModel;
import com.pelnera.uc.core.util.UtilTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Response;

public class UserAgreementService {

    private static final String USER_AGREEMENT_FILE_NAME = "User_Agreement";
    private static UserAgreementService sUserAgreementService;
    /**
     * Static and shared by every request; getUserAgreementRequestJsonData clears it before each
     * use.
     */
    private static HashMap<String, Object> jsonMap = new HashMap<>();
    private ArrayList<String> mConfirmUserAgreementModel = new ArrayList<>();
    private LinkedList<UserAgreementModel> mCurrentUserAgreementModel = new LinkedList<>();
    public static boolean isOpen = true;
    public String delete_protocol;//账号删除协议
    public String delete_notice;//账号删除须知
    public boolean twitter_disable;//是否可用推特分享
    public static UserAgreementService getInstance() {
        if (sUserAgreementService == null) {
            sUserAgreementService = new UserAgreementService();
        }
        return sUserAgreementService;
    }

    public boolean HandleUserAgreementResult(Response response) {
        // Cleared before parsing, so a failed response leaves no current models, and isNeedConfirm
        // then returns true.
        mCurrentUserAgreementModel.clear();
        UserAgreementBean responseData = ResponseService.getResponseResult(response, UserAgreementBean.class);
        // An empty error code marks success; only then are the fields below updated.
        if (responseData.getErrorCode().isEmpty()) {
            //删除协议
            delete_protocol = responseData.delete_protocol;
            //删除须知
            delete_notice = responseData.delete_notice;
            //是否可用推特分享
            twitter_disable = responseData.twitter_disable;
            String urlStr = responseData.user_protocol;
            // Each comma-separated entry becomes one model, so "u1,u2" yields two models and an
            // empty string yields one model with an empty URL.
            String[]urlStrs = urlStr.split(",");
            for (String s : urlStrs) {
                UserAgreementModel model = new UserAgreementModel(null);
                model.setUrl(s);
                mCurrentUserAgreementModel.add(model);
            }
            return true;
        }
        return false;
    }

    public boolean isNeedConfirm() {
        if (!isOpen) {
            return false;
        }

        // With no models, before a successful fetch or after a failed one, confirmation is treated
        // as needed.
        if (mCurrentUserAgreementModel.size() == 0) {
            return true;
        }

        for (UserAgreementModel model : mCurrentUserAgreementModel) {
            if (!mConfirmUserAgreementModel.contains(model.hashcode)) {
                return true;
            }
        }
        return false;
    }
    public String getUserAgreementRequestJsonData() {
        jsonMap.clear();
        jsonMap.put("lang", PelneraUserCenter.getInstance().getLanguageCode());
        return UtilTools.convertToJsonString(jsonMap);
    }

    public UserAgreementModel[] getUnconfirmedUserAgreementModel() {
        LinkedList<UserAgreementModel> models = new LinkedList<>();
        for(UserAgreementModel model : mCurrentUserAgreementModel) {
            if (!mConfirmUserAgreementModel.contains(model.hashcode)) {
                models.add(model);
            }
        }
        return models.toArray(new UserAgreementModel[0]);
    }

    public void save(Context context) {
        // The confirmed set is rebuilt only from current models, so hashes confirmed earlier but
        // absent from the latest list are dropped from memory and from the file.
        mConfirmUserAgreementModel.clear();
        for(UserAgreementModel model : mCurrentUserAgreementModel) {
            if (model.isConfirm) {
                mConfirmUserAgreementModel.add(model.hashcode);
            }
        }
        try {
            // MODE_PRIVATE replaces the previous file contents rather than appending.
            FileOutputStream outputStream = context.openFileOutput(USER_AGREEMENT_FILE_NAME, Context.MODE_PRIVATE);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));

            for(String hashcode : mConfirmUserAgreementModel) {
                if (hashcode != null && !hashcode.isEmpty()) {
                    // A newline precedes each hash, so the file begins with an empty line, which
                    // recover skips.
                    writer.newLine();
                    writer.write(hashcode);
                }
            }
            writer.flush();
            writer.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void recover(Context context) {
        mConfirmUserAgreementModel.clear();
        try {
            // A missing file throws FileNotFoundException, caught below, which leaves the
            // confirmed set empty.
            FileInputStream inputStream = context.openFileInput(USER_AGREEMENT_FILE_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String hashcode;
            while ((hashcode = reader.readLine()) != null) {
                if (!hashcode.isEmpty()) {
                    mConfirmUserAgreementModel.add(hashcode);
                }
            }
            reader.close();
            inputStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
