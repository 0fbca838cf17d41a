/*
 * Builds the payloads for data-center event tracking. Six methods put a type tag plus device,
 * version, channel and time fields into a HashMap and return it as JSON through
 * UtilTools.convertToJsonString, with no signing. Five methods instead fill a key-sorted TreeMap
 * and join its entries as key=value pairs separated by '&'. They append the configured data-center
 * secret, MD5-sign that text and return the tracking URL with the pairs and sign= added, or null
 * if signing yields nothing. In those five, a null or empty openId is replaced by the cached open
 * id.
 */
package com.pelnera.uc.core.service;

import android.net.Uri;

import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.UtilTools;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据中心的数据统计json数据调整
 */
public class DataCenterService {
    /**
     * The single shared instance, created by getInstance. It is the only field, so each method
     * works only from its arguments and from UtilTools and the config singletons.
     */
    private static DataCenterService sDataCenterService;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataCenterService getInstance() {
        if (sDataCenterService == null) {
            sDataCenterService = new DataCenterService();
        }
        return sDataCenterService;
    }

    /**
     * Activation record: the token goes in as serial_num, beside the MAC address, app version
     * name, channel meta-data value and current timestamp.
     */
    public String getClientActivateJsonData(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "activate");
        map.put("serial_num", token);
        map.put("mac", UtilTools.getMACAddress());
        map.put("version", UtilTools.getVersionName());
        map.put("os", "Android");
        map.put("channel", UtilTools.getApplicationMetaString("channel"));
        map.put("time", UtilTools.getCurrentTimeStamp());

        return UtilTools.convertToJsonString(map);
    }

    /**
     * Carries the same fields as the activation record plus open_id, tagged login. openId is used
     * as given here, with no cached fallback.
     */
    public String getGameCenterLoginJsonData(String openId, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "login");
        map.put("open_id", openId);
        map.put("serial_num", token);
        map.put("mac", UtilTools.getMACAddress());
        map.put("version", UtilTools.getVersionName());
        map.put("os", "Android");
        map.put("channel", UtilTools.getApplicationMetaString("channel"));
        map.put("time", UtilTools.getCurrentTimeStamp());

        return UtilTools.convertToJsonString(map);
    }

    /**
     * The role-creation record holds only open_id, name, os and time, with no device, version or
     * channel fields.
     */
    public String getCreateRoleJsonData(String name, String openId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "create");
        map.put("open_id", openId);
        map.put("name", name);
        map.put("os", "Android");
        map.put("time", UtilTools.getCurrentTimeStamp());

        return UtilTools.convertToJsonString(map);
    }

    /**
     * Charge record: goodsId is stored under monetary_unit, and amount passes through as text
     * without checks.
     */
    public String getPurchaseJsonData(String openId, String amount, String goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "charge");
        map.put("open_id", openId);
        map.put("amount", amount);
        map.put("monetary_unit", goodsId);
        map.put("os", "Android");
        map.put("channel", UtilTools.getApplicationMetaString("channel"));
        map.put("time", UtilTools.getCurrentTimeStamp());

        return UtilTools.convertToJsonString(map);
    }

    /**
     * Level-up record: level goes under the key lv, and no os or channel field is sent.
     */
    public String getLevelUpJsonData(String level, String openId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "uplv");
        map.put("open_id", openId);
        map.put("lv", level);
        map.put("time", UtilTools.getCurrentTimeStamp());

        return UtilTools.convertToJsonString(map);
    }

    /**
     * Record tagged sign, with the same device fields as the login record. It only builds JSON and
     * computes no signature.
     */
    public String getUserSign(String openId, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "sign");
        map.put("open_id", openId);
        map.put("serial_num", token);
        map.put("mac", UtilTools.getMACAddress());
        map.put("version", UtilTools.getVersionName());
        map.put("os", "Android");
        map.put("channel", UtilTools.getApplicationMetaString("channel"));
        map.put("time", UtilTools.getCurrentTimeStamp());

        return UtilTools.convertToJsonString(map);
    }

    public String getGameCenterLoginParams(String openId, String udid) {
        // Keys are ordered by String.compareTo, so the joined text, and therefore the signature,
        // does not depend on insertion order. Here the order is open_id, os, pos_id, sdk_version,
        // time, type, udid.
        Map<String, Object> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("type", "login");
        // pos_id is stored as the Integer 1 and os as the string "1", and both print as 1 when
        // joined.
        map.put("pos_id", 1);
        map.put("open_id", StringCheckUtil.isNullOrEmpty(openId) ? PelneraUserCenter.getInstance().getCacheOpenId() : openId);
        map.put("os", "1");
        map.put("time", UtilTools.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraUserCenter.getInstance().getVersion());

        StringBuilder sb = new StringBuilder();
        // Example: with open_id u1, sdk_version 2, time 100 and udid d9, the loop yields
        // open_id=u1&os=1&pos_id=1&sdk_version=2&time=100&type=login&udid=d9&. A null value is
        // appended as the text null.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue()).append("&");
        }
        // The map always holds entries, so a trailing '&' always exists to drop here.
        sb.deleteCharAt(sb.length() - 1);
        // The secret is appended right after the last value with no separator, and the MD5 covers
        // that whole text. The secret itself is never put into the URL.
        String sign = UtilTools.getRequestMD5Sign(sb.toString() + PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());
        // If signing yields null or empty text, the method returns null, never an unsigned URL, so
        // callers must check for null.
        if (!StringCheckUtil.isNullOrEmpty(sign)) {
            // Values go into the URL unencoded, exactly as they were signed.
            return PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + sb.toString() + "&sign=" + sign;
        }

        return null;
    }

    /**
     * Login variant that adds uid, zone, name and level. The sorted order becomes level, name,
     * open_id, os, pos_id, sdk_version, time, type, udid, uid, zoneid; udid sorts before uid
     * because 'd' comes before 'i'.
     */
    public String getUserLoginParamsPlatform(String openId, String udid, String uid, String zoneId, String name, String level) {
        Map<String, Object> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("type", "login");
        map.put("pos_id", 1);
        map.put("open_id", StringCheckUtil.isNullOrEmpty(openId) ? PelneraUserCenter.getInstance().getCacheOpenId() : openId);
        map.put("os", "1");
        map.put("time", UtilTools.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("uid", uid);
        map.put("zoneid", zoneId);
        map.put("name", name);
        map.put("level", level);
        map.put("sdk_version", PelneraUserCenter.getInstance().getVersion());

        StringBuilder sb = new StringBuilder();
        // The signed string takes the values as they are; the query carries them URL-encoded.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue()).append("&");
            // Example: the name Hero One is signed as name=Hero One but sent as name=Hero%20One,
            // so the signature covers the decoded values.
            query.append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
        }
        // Only sb loses its trailing '&'. query keeps its own, which becomes the separator before
        // sign=, as in ...zoneid=7&sign=ab12.
        sb.deleteCharAt(sb.length() - 1);
        String sign = UtilTools.getRequestMD5Sign(sb.toString() + PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());
        if (!StringCheckUtil.isNullOrEmpty(sign)) {
            return PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + query + "sign=" + sign;
        }

        return null;
    }

    /**
     * Registration URL tagged register. It has the same fields, signing and unencoded query as the
     * game-center login URL.
     */
    public String getCreateRoleParams(String openId, String udid) {
        Map<String, Object> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("type", "register");
        map.put("pos_id", 1);
        map.put("open_id", StringCheckUtil.isNullOrEmpty(openId) ? PelneraUserCenter.getInstance().getCacheOpenId() : openId);
        map.put("os", "1");
        map.put("time", UtilTools.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraUserCenter.getInstance().getVersion());

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        String sign = UtilTools.getRequestMD5Sign(sb.toString() + PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());
        if (!StringCheckUtil.isNullOrEmpty(sign)) {
            return PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + sb.toString() + "&sign=" + sign;
        }

        return null;
    }

    /**
     * In sorted order amount comes first, so the query starts with amount=…
     */
    public String getPurchaseParams(String openId, String amount, String currency, String udid, String productId, String productName) {
        // Full sorted order: amount, monetary_unit, open_id, os, pos_id, product_id, product_name,
        // sdk_version, time, type, udid. pos_id sorts before product_id because 'o' comes before
        // 'r'.
        Map<String, Object> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("type", "recharge");
        map.put("pos_id", 1);
        map.put("open_id", StringCheckUtil.isNullOrEmpty(openId) ? PelneraUserCenter.getInstance().getCacheOpenId() : openId);
        map.put("amount", amount);
        // The currency argument is sent under monetary_unit.
        map.put("monetary_unit", currency);
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("os", "1");
        map.put("time", UtilTools.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraUserCenter.getInstance().getVersion());

        StringBuilder sb = new StringBuilder();
        // The signed string takes the values as they are; the query carries them URL-encoded.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue()).append("&");
            // Uri.encode keeps letters, digits and _-!.~'()* as they are and percent-encodes
            // everything else. For example, a product_name of A&B is sent as A%26B, so it cannot
            // split the query, while the signed text still holds A&B.
            query.append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // The signature is taken over the raw values in sb, not over the encoded query.
        String sign = UtilTools.getRequestMD5Sign(sb.toString() + PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());
        if (!StringCheckUtil.isNullOrEmpty(sign)) {
            return PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + query + "sign=" + sign;
        }

        return null;
    }

    /**
     * Generic event URL: the caller's type string becomes the type field, and it is signed and
     * sent unencoded like the other fields. A null type appears as type=null.
     */
    public String getEventParams(String openId, String udid, String type) {
        Map<String, Object> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("type", type);
        map.put("pos_id", 1);
        map.put("open_id", StringCheckUtil.isNullOrEmpty(openId) ? PelneraUserCenter.getInstance().getCacheOpenId() : openId);
        map.put("os", "1");
        map.put("time", UtilTools.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraUserCenter.getInstance().getVersion());

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        String sign = UtilTools.getRequestMD5Sign(sb.toString() + PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());
        if (!StringCheckUtil.isNullOrEmpty(sign)) {
            // The query is the same text that was signed, with &sign= and the digest appended.
            return PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + sb.toString() + "&sign=" + sign;
        }

        return null;
    }
}
