/*
 * Acts as the SDK's single entry point: one lazily created instance holds the context, language,
 * font name, cached open id and the state-change callback registered by the host. init must run
 * once with a context before saveUserModel has any effect, and setLanguage should run before
 * payments, since payWithProductID and the pay manager both branch on the language. Login and pay
 * platforms come from ThirdPlatformManager and are each called in turn for init, activity results
 * and logout, while user data is read from and written to MMKV storage. Results for the host come
 * back through the OnUserCenterStateChange callback.
 */
package com.pelnera.uc.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.activity.UserCenterManagerActivity;
import com.pelnera.uc.activity.UserCenterPayCenterActivity;
import com.pelnera.uc.activity.UserCenterRealNameAuthenActivity;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.ItemPriceInfo;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.PlatformPayPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.core.service.MMKVService;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.ApplicationOrMobileConfigManager;
import com.pelnera.uc.core.util.PelneraJobManage;
import com.pelnera.uc.core.util.UtilTools;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PelneraUserCenter extends BaseUserCenter {

	private static PelneraUserCenter instance = null;

	private OnUserCenterStateChange mUserCenterListener = null;

	private Context mContext;

	private LanguageType mLanguageType;
	private Locale mLocaleLanguage;
	private String mLanguageCode;

	/**
	 * Set at the end of init; a second init call only logs a warning and keeps the first context.
	 */
	private boolean isInit = false;

	private String mFontName = "";

	public String getFontName() {
		return mFontName;
	}

	public void setFontName(String mFontName) {
		this.mFontName = mFontName;
	}

	public void init(Context context) {
		if (isInit) {
			Logger.warning(TAG, "Has been instantiated");
			return;
		}
		mContext = context;

		MMKVService.getInstance().Init(context);

		// The framework services receive the application context rather than the context passed
		// in.
		FrameworkServiceManage.init(context.getApplicationContext());
		ApplicationOrMobileConfigManager.getInstance().init(context);// 初始化
		UtilTools.initMACAddress(context); // 初始化MAC地址

		PelneraJobManage.getInstance().init(context);// 用户中心后台请求Job初始化

		isInit = true;
	}

	public static PelneraUserCenter getInstance() {

		if (instance == null) {
			instance = new PelneraUserCenter();
		}
		return instance;
	}

	public Locale getLocaleLanguage() {
		return mLocaleLanguage;
	}

	public String getLanguageCode() {
		return mLanguageCode;
	}

	public void setLanguage(LanguageType languageType) {
		this.mLanguageType = languageType;
		// Code and locale are derived once here and stored, so getLanguageCode and
		// getLocaleLanguage return null until this has been called.
		this.mLanguageCode = UtilTools.getLanguageCode(languageType);
		this.mLocaleLanguage = UtilTools.getLocaleLanguage(languageType);
	}

	public LanguageType getLanguageType() {
		return this.mLanguageType;
	}

	public void startLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, UserCenterLoginActivity.class);
		startActivity(activity, intent);
	}

	private void startActivity(Context activity, Intent intent) {

		activity.startActivity(intent);
	}

	public void startManagerActivity(Context activity, String startFragmentKey) {
		Intent intent = new Intent(activity, UserCenterManagerActivity.class);
		intent.putExtra(PelneraConstMap.cStartFragmentKey, startFragmentKey);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as an application
		// context, start this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(activity, intent);
	}

	public boolean logout(final Context context) {
		// Reads the stored user, logs every login platform out, clears the login state and writes
		// the user back through UserModelService; the result is true in every case.
		UserModel userModel = getUser(context);

		ThirdPlatformManager.getInstance().getAllPlatformPolicy(new ThirdPlatformManager.Callback<PlatformPolicy>() {

			@Override
			public void onCallBack(PlatformPolicy entry) {

				entry.logout();
			}
		});

		userModel.clearLoginState();

		UserModelService.getInstance().save(context, userModel);

		return true;
	}

	/**
	 * Same sequence as logout, but saves straight to MMKV and then tells the host through
	 * onPrevetionLogoutToLogin when a callback is registered.
	 */
	public void FrozenLogout() {
		UserModel userModel = new UserModel();
		MMKVService.getInstance().getUserModel(userModel);

		ThirdPlatformManager.getInstance().getAllPlatformPolicy(new ThirdPlatformManager.Callback<PlatformPolicy>() {

			@Override
			public void onCallBack(PlatformPolicy entry) {

				entry.logout();
			}
		});

		userModel.clearLoginState();

		// 保存USSERMMKV
		MMKVService.getInstance().saveUserModel(userModel);
		OnUserCenterStateChange userCenterCallback = getUserCenterCallback();
		if (userCenterCallback != null) {
			userCenterCallback.onPrevetionLogoutToLogin();
		}
	}

	public UserModel getUser(Context context) {
		// Each call builds a new UserModel filled from MMKV, so changes to it persist only once
		// saveUserModel or a logout writes it back.
		UserModel userModel = new UserModel();
		MMKVService.getInstance().getUserModel(userModel);// 取得MMKV里的用户数据
		return userModel;
	}

	public void saveUserModel(UserModel userModel) {

		// mContext is only set by init, so before init the model is not saved.
		if (mContext != null) {
			UserModelService.getInstance().save(mContext, userModel);
		}
	}

	private String cacheOpenId = "";

	public void setCacheOpenId(String OpenId) {
		cacheOpenId = OpenId;
	}

	public String getCacheOpenId() {

		return cacheOpenId;
	}

	// 内购支付
	public void payWithProductID(final Activity activity, final String productID, String strAccountID,
			String autoAccountID, String money, String name) {
		LanguageType _languageType = PelneraUserCenter.getInstance().getLanguageType();
		PayInfoModel payInfoModel = new PayInfoModel(productID, strAccountID, autoAccountID);

		// CN payments open the in-SDK pay center activity with name, money and CNY set on the
		// model; any other language goes to the Google pay platform through
		// PelneraPayCenterManager.
		if (_languageType == LanguageType.CN) {
			payInfoModel.setName(name);
			payInfoModel.setMoney(money);
			payInfoModel.setMonetary_unit("CNY");

			Intent intent = new Intent(activity, UserCenterPayCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(PelneraConstMap.cPayInfoModel, payInfoModel);
			// The bundle holding the serialized PayInfoModel travels under the cStartFragmentKey
			// extra.
			intent.putExtra(PelneraConstMap.cStartFragmentKey, bundle);
			startActivity(activity, intent);

		} else {
			PelneraPayCenterManager.getInstance().getPlatformPay(activity, payInfoModel, new PelneraPayCenterListener() {

				@Override
				public void onPayWithProductID(int payState, ItemPriceInfo itemPriceInfo) {

					if (itemPriceInfo != null) {
						// Micros become a decimal string with six places, e.g. 1990000 micros
						// gives "1.990000"; the last argument is 1 when price info came back and 0
						// otherwise.
						getUserCenterCallback().onPayWithProductID(payState, itemPriceInfo.getSku(),
								BigDecimal.valueOf(itemPriceInfo.getPriceAmountMicros(), 6).toString(),
								itemPriceInfo.getPriceCurrencyCode(), 1);
					} else {
						getUserCenterCallback().onPayWithProductID(payState, "", "0", "", 0);
					}
				}
			});
		}

	}

	public OnUserCenterStateChange getUserCenterCallback() {
		return mUserCenterListener;
	}

	public void setUserCenterCallback(OnUserCenterStateChange mUserCenterListener) {
		this.mUserCenterListener = mUserCenterListener;
	}

	public void getItemsPriceInfo(final List<String> productIdList) {
		PelneraPayCenterManager.getInstance().getItemsPriceInfo(productIdList, new PelneraPayCenterItemListListener() {

			@Override
			public void handleSkuDetails(int responseCode, List<ItemPriceInfo> skuDetails) {
				getUserCenterCallback().onGetItemsPriceInfo(responseCode, skuDetails);

			}
		});
	}

	public List<String> getItemList(String price, String token) {
		// split treats token as a regular expression and drops trailing empty strings, so
		// "0.99,1.99," with "," gives ["0.99", "1.99"], while a token such as "." or "|" must be
		// escaped.
		String[] priceList = price.split(token);
		List<String> arrayList = new ArrayList<String>();
		Collections.addAll(arrayList, priceList);
		return arrayList;
	}

	public void initThirdLoginSDK(final Activity activity) {
		// Every login platform is initialised before any pay platform, each with the same
		// activity.
		Logger.info(TAG, "initThirdLoginSDK()");
		// ---------初始化第三方登陆SDK----------------------------
		ThirdPlatformManager.getInstance().getAllPlatformPolicy(new ThirdPlatformManager.Callback<PlatformPolicy>() {

			@Override
			public void onCallBack(PlatformPolicy entry) {

				entry.init(activity);
			}
		});

		// ---------初始化第三方支付SDK----------------------------
		Logger.info(TAG, "initThird Pay SDK ");
		ThirdPlatformManager.getInstance().getAllPlatformPayPolicy(new ThirdPlatformManager.Callback<PlatformPayPolicy>() {
			@Override
			public void onCallBack(PlatformPayPolicy entry) {
				entry.init(activity);
			}
		});
	}

	public void onActivityResultThirdPlatform(final int requestCode, final int resultCode, final Intent data) {
		// The same request code, result code and data reach every login policy first, then every
		// pay policy.
		ThirdPlatformManager.getInstance().getAllPlatformPolicy(new ThirdPlatformManager.Callback<PlatformPolicy>() {
			@Override
			public void onCallBack(PlatformPolicy entry) {
				entry.onActivityResult(requestCode, resultCode, data);
			}
		});
		ThirdPlatformManager.getInstance().getAllPlatformPayPolicy(new ThirdPlatformManager.Callback<PlatformPayPolicy>() {
			@Override
			public void onCallBack(PlatformPayPolicy entry) {
				entry.onActivityResult(requestCode, resultCode, data);

			}
		});

	}

	public void release() {
	}

	private static final String TAG = "PelneraUserCenter";

	public void setPelneraSDKInfo(String key, String info) {

		// A switch on a String throws NullPointerException when key is null.
		switch (key) {
		case PelneraConstMap.cChangePayCenterUrl:
			PelneraUserCenterConfig.getInstance().setPayCenterUrl(info);
			break;
		case PelneraConstMap.cChangePassportUrl:
			PelneraUserCenterConfig.getInstance().setPassportUrl(info);
			break;
		case PelneraConstMap.cChangeDBCenterUrl:
			PelneraUserCenterConfig.getInstance().setDBCenterUrl(info);
			break;
		default:
			break;

		}
	}

	public void showALLVersionView(Activity activity) {

		PelneraVersionManager.getInstance().showALLVersionView(activity);
	}

	public String getVersion() {
		return PelneraVersionManager.getInstance().getPelneraPlatformSDKVersion();
	}

	public void startRealNameActivity(Activity activity) {

		Intent intent = new Intent(activity, UserCenterRealNameAuthenActivity.class);
		startActivity(activity, intent);
	}
}
