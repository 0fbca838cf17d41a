/*
 * Builds the JSON request bodies for login, registration, password, email-binding, phone and
 * real-name calls from fields of a UserModel, and parses server responses back into that model.
 * Each builder copies selected model fields into a HashMap and hands it to
 * UtilTools.convertToJsonString; a null model yields the JSON of an empty map. The response
 * handlers parse through the generic HandlerBaseResultBean into ResponseService, and copy fields
 * into the model only when the bean's error code is the empty string. They return that error code,
 * or "0" when no bean was produced, so "" means success and "0" means nothing could be parsed. The
 * singleton keeps no state of its own; save forwards to MMKVService.
 */
package com.pelnera.uc.core.service;

import android.content.Context;

import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.AccountInfoBean;
import com.pelnera.uc.core.model.BaseResultBean;
import com.pelnera.uc.core.model.UserLoginBaseResultBean;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.UtilTools;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UserModelService {
    /**
     * Created lazily on the first getInstance call; it carries no fields, so every caller shares
     * an empty object.
     */
    private static UserModelService sUserModelService;

    public static UserModelService getInstance() {
        if (sUserModelService == null) {
            sUserModelService = new UserModelService();
        }
        return sUserModelService;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private UserModelService(){}

    /**
     * Persists the whole model through MMKVService.saveUserModel; the context argument is not
     * consulted.
     */
    public void save(Context context, UserModel userModel) {
        MMKVService.getInstance().saveUserModel(userModel);
    }

    /**
     * Auto-login is possible only when a long access token is stored; a null model or an empty
     * token gives false, and getAutoLoginJsonData sends this same field.
     */
    public static boolean isAutoLogin(UserModel userModel) {
        return userModel != null && !StringCheckUtil.isNullOrEmpty(
                userModel.getLong_accessToken());
    }

    /**
     * The model must be non-null, since every path writes isThirdBindEmail. The email and the flag
     * are set only when a bean came back with an empty error code and a non-empty account. Any
     * other outcome clears the flag and leaves pelnera_email as it was.
     */
    public static String HandlerAccountInfoResult(UserModel model, Response response) {
        AccountInfoBean infoBean = HandlerBaseResultBean(response, AccountInfoBean.class);
        if (infoBean != null && infoBean.getErrorCode().equals("")) {
            // The id is stored as guestAccount on every successful response, whether or not an
            // account came back.
            model.guestAccount = infoBean.id;
            if (StringCheckUtil.isNullOrEmpty(infoBean.account)) {
                model.isThirdBindEmail = false;
            } else {
                model.pelnera_email = infoBean.account;
                model.isThirdBindEmail = true;
            }
        } else {
            model.isThirdBindEmail = false;
        }
        // Callers tell three outcomes apart: "" for success, a server code for a reported error,
        // and "0" when the response gave no bean.
        return infoBean != null ? infoBean.getErrorCode() : "0";
    }

    public static String HandlerUserLoginResult(UserModel model, Response response) {

        UserLoginBaseResultBean baseResultBean = HandlerBaseResultBean(response,
                UserLoginBaseResultBean.class);
        // A bean counts as usable only if it exists and its error code is exactly ""; otherwise
        // the model is left untouched.
        if (baseResultBean != null && baseResultBean.getErrorCode().equals("")) {
            // With delete_status 1, only the deletion status, cancel token and delete time are
            // copied; the open id and both tokens keep their earlier values.
            if (baseResultBean.delete_status == 1) {
                model.setDeleteStatus(1);
                model.setCancelToken(baseResultBean.cancel_token);
                model.setDeleteTime(baseResultBean.delete_time);
            } else {
                //オープンID
                model.setOpenId(baseResultBean.getOpen_id());
                // A normal login stores the new short and long tokens and resets the deletion
                // fields to 0, "" and 0, so an earlier deletion state does not linger in the
                // model.
                model.setAccessToken(baseResultBean.getToken());
                model.setLong_accessToken(baseResultBean.getLong_token());
                model.setDeleteStatus(0);
                model.setCancelToken("");
                model.setDeleteTime(0);
            }
        }
        return baseResultBean != null ? baseResultBean.getErrorCode() : "0";
    }

    /**
     * For calls whose reply carries nothing beyond the error code; it uses the same "" / "0"
     * convention as the other handlers.
     */
    public static String HandlerBaseResultBean(Response response) {
        BaseResultBean resultBean = HandlerBaseResultBean(response, BaseResultBean.class);
        return resultBean != null ? resultBean.getErrorCode() : "0";
    }

    /**
     * T is inferred from the variable the caller assigns to, while clazz is passed unchanged to
     * ResponseService.getResponseResult; every call in this class passes the same class it assigns
     * to.
     */
    public static <T extends BaseResultBean> T HandlerBaseResultBean(Response response, Class<? extends BaseResultBean> clazz) {
        return ResponseService.getResponseResult(response, clazz);
    }

    /**
     * The switch has no default, so a login type other than the five listed here produces an empty
     * body, and a null loginType throws NullPointerException.
     */
    public static String getUserLoginJsonData(UserModel model, LoginType loginType) {
        Map<String, String> map = new HashMap<>();
        if (model == null) {
            return UtilTools.convertToJsonString(map);
        }
        switch (loginType) {
            case GUEST:
                // Guest login sends the stored guest token under long_token, together with the
                // value of UtilTools.getMACAddress() as device_num.
                map.put("long_token", model.getGuestToken());
                map.put("device_num", UtilTools.getMACAddress());
                break;
            case FACEBOOK:
                //Facebook
                map.put("input_token", model.input_token);

                break;
            case GOOGLE:
                //Google
                map.put("id_token", model.id_token);

                break;
            case TWITTER:
                //Twitter
                map.put("access_token", model.access_token);
                map.put("access_token_secret", model.access_token_secret);

                break;
            case PELNERA:
                //Pelnera id
                map.put("account", model.pelnera_email);
                map.put("passwd", model.pelnera_password);
                break;
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getAutoLoginJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("long_token", model.getLong_accessToken());
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * getPelneraSendRegVerifyEmail, getPelneraVerifyEmailJsonData and
     * getUserResetPasswordWJsonData all build the same one-key body: {"account": email}.
     */
    public static String getPelneraSendRegVerifyEmail(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("account", model.pelnera_email);
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getPelneraRegJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("account", model.pelnera_email);
            map.put("passwd", model.pelnera_password);
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getPelneraVerifyEmailJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("account", model.pelnera_email);
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getUserResetPasswordWJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("account", model.pelnera_email);
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Needs no model; it sends only device_num, the same value that guest login sends.
     */
    public static String getRequestGuestTokenJsonData() {
        Map<String, String> map = new HashMap<>();
        map.put("device_num", UtilTools.getMACAddress());
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Sends the short access token, not the long one.
     */
    public static String getCheckIsBindEmailForThirdPlatformJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("token", model.getAccessToken());
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getBindEmailForThirdPlatformJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("account", model.pelnera_email);
            map.put("token", model.getAccessToken());
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Sends the email, the current password and the new password; the phone variant
     * getCNPelneraUpdatePasswordJsonData sends a verify code instead of the old password.
     */
    public static String getUpdatePasswordJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("account", model.pelnera_email);
            map.put("passwd", model.pelnera_password);
            map.put("newPasswd", model.pelnera_new_password);
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getAccountInfoJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model == null) {
            return UtilTools.convertToJsonString(map);
        }
        map.put("token", model.getAccessToken());
        // The comparison uses ==, so type is "guest" only for GUEST; every other value, null
        // included, sends "normal".
        if (model.getCurrentLoginType() == LoginType.GUEST) {
            map.put("type", "guest");
        } else {
            map.put("type", "normal");
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * The CN builders identify the user by phone_number plus phone_zone instead of an email.
     */
    public static String getCNPelneraVerfyCodeJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("phone_number", model.phone_number);
            map.put("phone_zone", model.phone_zone);
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getCNPelneraAccountRegJsonData(UserModel userModel) {
        Map<String, String> map = new HashMap<>();
        if (userModel != null) {
            map.put("phone_number", userModel.phone_number);
            map.put("phone_zone", userModel.phone_zone);
            // Registration by phone adds the SMS verify_code to the number, zone and password.
            map.put("verify_code", userModel.verify_code);
            map.put("passwd", userModel.pelnera_password);
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Only GUEST and PELNERA are handled; every other type sends an empty map. A null type throws
     * NullPointerException.
     */
    public static String getCNPelneraAccountLoginJsonData(UserModel model, LoginType loginType) {
        Map<String, String> map = new HashMap<>();
        if (model == null) {
            return UtilTools.convertToJsonString(map);
        }
        switch (loginType) {
            case GUEST:
                map.put("long_token", model.getGuestToken());
                map.put("device_num", UtilTools.getMACAddress());
                break;
            case PELNERA:
                //Pelnera id
                map.put("phone_number", model.phone_number);
                map.put("phone_zone", model.phone_zone);
                map.put("passwd", model.pelnera_password);
                break;
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Builds the same body as getAutoLoginJsonData.
     */
    public static String getCNPelneraAutoLoginJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("long_token", model.getLong_accessToken());
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getCNPelneraUpdatePasswordJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("phone_zone", model.phone_zone);
            map.put("phone_number", model.phone_number);
            map.put("newPasswd", model.pelnera_new_password);
            map.put("verify_code", model.verify_code);
        }
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Builds the same body as getAccountInfoJsonData, with the same rule that only GUEST maps to
     * "guest".
     */
    public static String getCNPelneraAccountInfoJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model == null) {
            return UtilTools.convertToJsonString(map);
        }
        map.put("token", model.getAccessToken());
        if (model.getCurrentLoginType() == LoginType.GUEST) {
            map.put("type", "guest");
        } else {
            map.put("type", "normal");
        }
        return UtilTools.convertToJsonString(map);
    }

    public static String getCNPelneraBindPhoneJsonData(UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model == null) {
            return UtilTools.convertToJsonString(map);
        }
        // Binding a phone sends the current access token along with the number, zone, verify code
        // and password.
        map.put("token", model.getAccessToken());
        map.put("phone_zone", model.phone_zone);
        map.put("phone_number", model.phone_number);
        map.put("verify_code", model.verify_code);
        map.put("passwd", model.pelnera_password);
        return UtilTools.convertToJsonString(map);
    }

    /**
     * Needs a non-null model. A failed lookup clears isThirdBindPhone and leaves every other field
     * alone.
     */
    public static String HandlerCNAccountInfoResult(UserModel model, Response response) {
        AccountInfoBean infoBean = HandlerBaseResultBean(response, AccountInfoBean.class);
        if (infoBean != null && infoBean.getErrorCode().equals("")) {
            model.guestAccount = infoBean.id;
            if (StringCheckUtil.isNullOrEmpty(infoBean.account)) {
                model.isThirdBindPhone = false;
            } else {
                // A non-empty account is taken as the phone number. The open id, both tokens and
                // is_real are replaced, and the login type becomes PELNERA, so the model now
                // stands for the phone account; phone_zone is not changed.
                model.phone_number = infoBean.account;
                model.setOpenId(infoBean.open_id);
                model.setAccessToken(infoBean.token);
                model.setLong_accessToken(infoBean.long_token);
                model.setCurrentLoginType(LoginType.PELNERA);
                model.is_real = infoBean.is_real;
                model.isThirdBindPhone = true;
            }
        } else {
            model.isThirdBindPhone = false;
        }
        return infoBean != null ? infoBean.getErrorCode() : "0";
    }

    /**
     * name and card are added only when the model is non-null, so a null model sends an empty body
     * even if a name and card are given.
     */
    public static String getCNPelneraRealNameJsonData(String name, String card, UserModel model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("phone_number", model.phone_number);
            map.put("phone_zone", model.phone_zone);
            map.put("name", name);
            map.put("idCard", card);
        }
        return UtilTools.convertToJsonString(map);
    }
}
