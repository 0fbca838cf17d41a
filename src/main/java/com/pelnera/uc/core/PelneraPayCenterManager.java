/*
 * Routes payments and price queries to a pay platform chosen by the current language and caches
 * one pay action per platform. Both public methods read the language from PelneraUserCenter, pick
 * the CN pay key for LanguageType.CN and the Google pay key for anything else, then delegate to
 * the cached BaseThirdPayAction, which reports back through the listener passed in.
 */
package com.pelnera.uc.core;

import android.app.Activity;

import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.action.BaseThirdPayAction;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.policy.PlatformPayPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.util.HashMap;
import java.util.List;

public class PelneraPayCenterManager {

	private static PelneraPayCenterManager instance = null;

	/**
	 * Maps platform key to its pay action; filled lazily by getPlatformPayAction and never cleared
	 * here.
	 */
	private HashMap<String, BaseThirdPayAction> mPayActionHashMap = new HashMap<>();

	public static PelneraPayCenterManager getInstance() {

		if (instance == null) {
			instance = new PelneraPayCenterManager();
		}
		return instance;
	}

	public void getPlatformPay(final Activity activity, PayInfoModel model, PelneraPayCenterListener listener) {

		// PelneraUserCenter.setLanguage should run first. If it has not, the language is null and
		// the else branch is taken.
		if (PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN) {
			BaseThirdPayAction baseThirdPayAction = getPlatformPayAction(PelneraConstMap.cPelneraCnPayPlatform);
			baseThirdPayAction.pay(activity, model, listener);
		} else {
			BaseThirdPayAction baseThirdPayAction = getPlatformPayAction(PelneraConstMap.cPelneraGooglePayPlatform);
			baseThirdPayAction.pay(activity, model, listener);
		}
	}

	public void getItemsPriceInfo(List<String> productIdList, PelneraPayCenterItemListListener listener) {

		// Same language rule as getPlatformPay, so price queries and payments go to the same
		// platform.
		if (PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN) {
			BaseThirdPayAction baseThirdPayAction = getPlatformPayAction(PelneraConstMap.cPelneraCnPayPlatform);
			baseThirdPayAction.getItemsPriceInfo(productIdList, listener);
		} else {
			BaseThirdPayAction baseThirdPayAction = getPlatformPayAction(PelneraConstMap.cPelneraGooglePayPlatform);
			baseThirdPayAction.getItemsPriceInfo(productIdList, listener);
		}
	}

	private BaseThirdPayAction getPlatformPayAction(String platformKey) {
		BaseThirdPayAction platformPayAction = null;

		// A hit returns the same action object on every call, so any state it holds carries over
		// between payments.
		if (mPayActionHashMap.get(platformKey) != null) {
			platformPayAction = mPayActionHashMap.get(platformKey);
			return platformPayAction;
		}

		platformPayAction = new BaseThirdPayAction();
		PlatformPayPolicy platformPayPolicy = ThirdPlatformManager.getInstance()
				.getPlatformPayPolicy(platformKey);

		// The policy is looked up in ThirdPlatformManager by the same key; when none is found the
		// action is still created, the miss is logged, and the action is cached without a policy.
		if (platformPayPolicy != null) {
			platformPayAction.setPlatformPayPolicy(platformPayPolicy);
		} else {
			Logger.error(platformKey + ":platformPayPolicy is null");
		} // 加入到集合

		mPayActionHashMap.put(platformKey, platformPayAction);

		return platformPayAction;
	}
}
