/*
 * Maps error-code strings to Android string resource IDs and back. On first use, every field
 * marked @ResID is gathered by reflection into a map keyed by its field name, such as
 * MSG_fb_error_login_1. Lookups add the "MSG_" prefix to the code, and the reverse lookup strips
 * it again. The public String constants carry no @ResID, so they stay out of the map and only hold
 * code values whose MSG_ fields are in it.
 */
package com.pelnera.uc.core.util;

import com.zalbevia.android.framework.annotation.ResID;
import com.zalbevia.android.framework.tools.Logger;
import com.sanbao.uc.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MsgCode {

    /**
     * MSG_0 is both the fallback for unknown codes and a map entry of its own, so the code "0"
     * (which the UserModelService handlers return when no bean was parsed) resolves to it
     * directly.
     */
    @ResID
    private static int MSG_0 = R.string.uc_undefine_msg;

    /**
     * 네트워크 연결이 되지 않음
     */
    public static String COMMON_NETWORK_CONNECT_ERROR = "common_network_connect_failed";
    /**
     * 네트워크 데이터 해석이 되지 않음
     */
    public static String COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR = "common_network_data_cant_analysis";
    //Facebook
    public static String FACEBOOK_LOGIN_ERROR = "fb_error_login_1";
    //Twitter
    public static String TWITTER_LOGIN_ERROR = "tw_error_login_1";
    //Google
    public static String GOOGLE_LOGIN_ERROR = "gg_error_login_1";
    @ResID
    private static int MSG_common_network_connect_failed = R.string.uc_common_network_connect_failed;
    @ResID
    private static int MSG_common_network_data_cant_analysis = R.string.uc_common_network_data_cant_analysis;
    //Facebook
    @ResID
    public static int MSG_fb_error_login_1 = R.string.uc_fb_error_login_1;
    @ResID
    public static int MSG_tw_error_login_1 = R.string.uc_tw_error_login_1;
    @ResID
    public static int MSG_gg_error_login_1 = R.string.uc_gg_error_login_1;

    @ResID
    public static int MSG_charge_order_repeat_error = R.string.uc_pelnera_error_charge_order_repeat_error;
    @ResID
    public static int MSG_charge_check_mark_repeat_error = R.string.uc_pelnera_error_charge_check_mark_repeat_error;

    @ResID
    public static int MSG_pelnera_error_authenticating = R.string.uc_pelnera_error_authenticating;
    @ResID
    public static int MSG_un_cant_show_share_content = R.string.un_cant_show_share_content;
    @ResID
    public static int MSG_pelnera_error_account_ban = R.string.uc_pelnera_error_account_ban;
    @ResID
    public static int MSG_pelnera_error_email_inactive = R.string.uc_pelnera_error_email_inactive;
    @ResID
    public static int MSG_pelnera_error_program_running_error = R.string.uc_pelnera_error_program_running_error;
    @ResID
    private static int MSG_pelnera_error_email = R.string.uc_pelnera_error_email;
    @ResID
    private static int MSG_pelnera_error_password = R.string.uc_pelnera_error_password;
    @ResID
    private static int MSG_pelnera_error_non_existent_email = R.string.uc_pelnera_error_non_existent_email;
    @ResID
    private static int MSG_pelnera_error_password_or_account = R.string.uc_pelnera_error_password_or_email;
    @ResID
    private static int MSG_pelnera_error_email_existent = R.string.uc_pelnera_error_email_existent;

    @ResID
    public static int MSG_pelnera_error_reg_number = R.string.uc_pelnera_error_reg_number;
    @ResID
    public static int MSG_pelnera_error_use_number = R.string.uc_pelnera_error_use_number;

    private static String TAG = "MsgCode";
    @ResID
    public static int MSG_pelnera_error_phone_or_zone = R.string.uc_pelnera_error_phone_or_zone;
    @ResID
    public static int MSG_pelnera_error_phone_repeate = R.string.uc_pelnera_error_phone_repeate;
    @ResID
    public static int MSG_pelnera_error_verfy_code = R.string.uc_pelnera_error_verfy_code;
    @ResID
    public static int MSG_pelnera_error_id_crad = R.string.uc_pelnera_error_id_card;
    @ResID
    public static int MSG_pelnera_error_id_crad_repeate = R.string.uc_pelnera_error_id_card_repeate;
    @ResID
    public static int MSG_pelnera_error_verfy_code_number = R.string.uc_pelnera_error_verfy_code_number;
    @ResID
    public static int MSG_pelnera_error_phone_inactive = R.string.uc_pelnera_error_phone_inactive;
    @ResID
    public static int MSG_pelnera_error_phone_or_password = R.string.uc_pelnera_error_phone_or_password;
    /**
     * Stays empty until the first lookup fills it through getMsgCodeHashMap.
     */
    private static HashMap<String, Integer> mMsgCodeHashMap = new HashMap<String, Integer>();

    public static boolean containsCode(String code) {
        return getMsgCodeHashMap().containsKey("MSG_" + code);
    }

    public static int getCodeResID(String code) {
        // The map value is unboxed, so an unknown code throws NullPointerException; check with
        // containsCode first, or use codeToResID, which falls back to MSG_0.
        return getMsgCodeHashMap().get("MSG_" + code);
    }

    public static int codeToResID(String code) {
        // Example: "fb_error_login_1" looks up "MSG_fb_error_login_1" and returns
        // R.string.uc_fb_error_login_1, while "xyz" logs a miss and returns MSG_0.
        if (getMsgCodeHashMap().containsKey("MSG_" + code)) {
            Logger.debug(TAG, String.format(Locale.ENGLISH, "Hit: %s. Dic Size:%d", code, getMsgCodeHashMap().size()));
            return getMsgCodeHashMap().get("MSG_" + code);
        } else {
            Logger.debug(TAG, String.format(Locale.ENGLISH, "No Hit: %s. Dic Size:%d", code, getMsgCodeHashMap().size()));
            return MSG_0;
        }
    }

    public static String resIDToCode(int resId) {
        if (getMsgCodeHashMap().containsValue(resId)) {
            // A linear scan over the entries. If two fields held the same resource ID, the first
            // one reached in HashMap order would win.
            for (Map.Entry<String, Integer> entry : getMsgCodeHashMap().entrySet()) {
                Integer value = entry.getValue();
                if (value != null && value == resId) {
                    Logger.debug(TAG, String.format(Locale.ENGLISH, "Hit: %s. Dic Size:%d", resId, getMsgCodeHashMap().size()));
                    // substring(4) removes the four-character "MSG_" prefix, giving back the code
                    // that codeToResID expects.
                    return entry.getKey().substring(4);
                }
            }
        }
        Logger.debug(TAG, String.format(Locale.ENGLISH, "No Hit: %s. Dic Size:%d", resId, getMsgCodeHashMap().size()));
        return "";
    }

    //@ResID 필드를 리플렉션으로 모아 필드 이름(MSG_ 접두사)과 리소스 ID를 매핑
    private static HashMap<String, Integer> getMsgCodeHashMap() {
        // The map is built only while it is empty; if reflection found nothing to add, every call
        // tries again.
        if (mMsgCodeHashMap.size() == 0) {
            Class<?> clazz;
            try {
                clazz = Class.forName(MsgCode.class.getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return mMsgCodeHashMap;
            }
            for (Field field : clazz.getDeclaredFields()) {
                // Needed so that private fields such as MSG_0 and the MSG_pelnera_error_email
                // group can be read.
                field.setAccessible(true);
                ResID annotaion = field.getAnnotation(ResID.class);
                if (annotaion != null) {
                    try {
                        // The fields are static, so the object passed to getInt is ignored; a
                        // field that cannot be read as an int is printed and skipped.
                        mMsgCodeHashMap.put(field.getName(), field.getInt(clazz));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mMsgCodeHashMap;
    }
}
