/*
 * Holds the user center's shared extra keys, platform names, storage keys, language tables and
 * activity result codes as static final fields, with no behavior of its own.
 */
package com.pelnera.uc.core;

import java.util.Locale;

//用户中心常量集合
public class PelneraConstMap {

	public static final String cFacebookPlatform = "FacebookPlatform";
	public static final String cGooglePlatform = "GooglePlatform";
	public static final String cTwitterPlatform = "TwitterPlatform";
	public static final String cGuestPlatform = "GuestPlatform";

	public static final String cPelneraPlatform = "PelneraPlatform";
	/**
	 * Keys under which PelneraPayCenterManager caches one pay action each; LanguageType.CN selects
	 * the Cn key, any other language the Google key.
	 */
	public static final String cPelneraGooglePayPlatform = "PelneraGooglePayPlatform";
	public static final String cPelneraCnPayPlatform = "PelneraCnPayPlatform";

	public static final String cEmptyString = "";

	public static final String cStartFragmentKey = "StartFragment";

	public static final String cUserModel = "UserModel";
	public static final String cIsCheckAllAgreementFinish = "IsCheckAllAgreementFinish";
	public static final String cPayInfoModel = "PayInfoModel";

	public static final String cCONFIG_KEY = "config";
	public static final String cCONFIG_UUID_KEY = "UUID";

	/**
	 * Passing cPreFontFolder and a file name to String.format with this pattern gives "fonts/"
	 * followed by the name.
	 */
	public static final String cFontFilePathFormat = "%s/%s";
	public static final String cPreFontFolder = "fonts";

	/**
	 * Both arrays hold three entries in the same order, so index 0 pairs "en" with Locale.ENGLISH,
	 * 1 "jp" with JAPANESE and 2 "cn" with SIMPLIFIED_CHINESE.
	 */
	public static final String[] cSDKLanguageCode = { "en", "jp", "cn" };
	public static final Locale[] cSDKLocaleLanguage = { Locale.ENGLISH, Locale.JAPANESE, Locale.SIMPLIFIED_CHINESE };

	/**
	 * These keys are accepted by PelneraUserCenter.setPelneraSDKInfo. Any other key is ignored
	 * there.
	 */
	public final static String cChangeDBCenterUrl = "DBCenterUrl";
	public final static String cChangePayCenterUrl = "PayCenterUrl";
	public final static String cChangePassportUrl = "PassportUrl";
	/**
	 * Activity result codes; UserDeleteACActivity.closeActivity returns cUserDeleteActivityCode.
	 */
	public final static int cUserAgreementActivityCode = 514545;
	public final static int cUserDeleteActivityCode = 514546;
}
