package com.pelnera.uc.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.enumItem.LanguageType;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilTools {
    private static String TAG = "UtilTools";
    /**
     * This default is returned until initMACAddress finds a Wi-Fi address.
     */
    private static String mMacAddress = "02:00:00:00:00:00";

    public static String convertToJsonString(Object object) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        gson.serializeNulls();
        return gson.toJson(object);
    }

    public static void initMACAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If the Wi-Fi service, connection info or address is unavailable, the previous value is
        // kept.
        if (wifiManager != null && wifiManager.getConnectionInfo() != null &&  wifiManager.getConnectionInfo().getMacAddress() != null) {
            mMacAddress = wifiManager.getConnectionInfo().getMacAddress();
        }
    }

    public static String getMACAddress() {
        return mMacAddress;
    }

    /**
     * get time string
     */
    public static String getCurrentTimeStamp() {
        // Whole seconds since the epoch, with milliseconds truncated. For example, 1234567 ms
        // gives "1234".
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    /**
     * Get the value of `AndroidManifest.xml``in ` `meta-data`' configuration
     * @param name String Configuration name
     * @return String Configuration value
     */
    public static String getApplicationMetaString(String name) {
        return ApplicationOrMobileConfigManager.getInstance().getApplicationMetaString(name);
    }

    /**
     * Get the version number
     * @return String Version number
     */
    public static String getVersionName() {
        return ApplicationOrMobileConfigManager.getInstance().getVersionName();
    }

    /**
     * get Current SDK language code
     * @return String language code
     */
    public static String getLanguageCode(LanguageType languageType) {

        // The enum ordinal indexes the array, so array order must follow the LanguageType
        // declaration order. An ordinal past the end falls back to entry 0. A null languageType
        // throws.
        if (languageType.ordinal() >= PelneraConstMap.cSDKLanguageCode.length){
            Logger.error(TAG, "Unable to obtain the corresponding language Code, please check PelneraConstMap.cSDKLanguageCode");
            return PelneraConstMap.cSDKLanguageCode[0];
        }

        return PelneraConstMap.cSDKLanguageCode[languageType.ordinal()];
    }

    /**
     * get Current SDK language
     * @return Locale
     */
    public static Locale getLocaleLanguage(LanguageType languageType) {


        // This uses the same ordinal-to-array rule as getLanguageCode, falling back to entry 0.
        if (languageType.ordinal() >= PelneraConstMap.cSDKLocaleLanguage.length){
            Logger.error(TAG, "Unable to obtain the corresponding language Code, please check PelneraConstMap.cSDKLocaleLanguage");
            return PelneraConstMap.cSDKLocaleLanguage[0];
        }

        return PelneraConstMap.cSDKLocaleLanguage[languageType.ordinal()];
    }

    /**
     * get MD5 code Signature
     * @param source get the signature of the string
     * @return String MD5 Encoded string
     */
    public static String getRequestMD5Sign(String source){

        // Null or empty input gives "" rather than the digest of an empty string.
        if (StringCheckUtil.isNullOrEmpty(source)){
            return "";
        }

        // If MD5 is unavailable, the catch below leaves this as "".
        String sign = "";
        MessageDigest md5= null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            byte[] bcipher = md5.digest(source.getBytes());
            for (byte b : bcipher) {
                // Masking with 255 turns the signed byte into 0..255. For example, -1 becomes "ff"
                // and 10 becomes "a", padded to "0a". The result is 32 lowercase hex characters.
                String s = Integer.toHexString(b & 255);
                // pad each byte to two hex digits
                sign += s.length() == 1 ? "0" + s : s;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Detect whether a weak reference Activity is terminated
     * @param weakReference Activity
     * @return boolean
     */
    public static boolean isActivityValid(WeakReference<Activity> weakReference) {
        // The reference may be cleared at any time, so each condition re-reads get().
        return (weakReference != null
                && weakReference.get() != null
                && !weakReference.get().isFinishing()
                && !weakReference.get().isDestroyed());
    }

    /**
     * Detect whether Activity is terminated
     * @param activity Activity
     * @return boolean
     */
    public static boolean isActivityValid(Activity activity) {
        return (activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed());
    }

    /**
     * Formats a timestamp given in seconds
     * @param timeStamp Timestamp in seconds
     * @return Gets the formatted time after the transformation
     */
    public static String getDateFormatByTimeStamp(int timeStamp){

        // The pattern uses the default locale and the default time zone, so output varies with
        // device settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Multiplying by 1000L keeps the arithmetic in long. With int, 3000000 * 1000 would
        // overflow.
        Date date = new Date(timeStamp*1000L);
        return format.format(date);
    }
}
