/*
 * Holds one lazily created instance per tag for three policy kinds, platform, login and pay, each
 * kind in its own map keyed by a string. The get methods build a known implementation for a tag
 * from a fixed switch and cache it. The exist methods try to load an object for a key through the
 * class-load service and cache it only when it has the right type. Both paths share the same maps,
 * so an object cached by an exist check under a key is what a later get with that key returns. The
 * getAll methods walk name lists from PelneraUserCenterConfig and hand each non-null platform or
 * pay policy to a Callback.
 */
package com.pelnera.uc.core.policy;

import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.ServiceManage;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.cnpayplatform.CnPlatformPayPolicyImp;
import com.pelnera.uc.facebookplatform.FacebookPlatformLoginPolicyImp;
import com.pelnera.uc.facebookplatform.FacebookPlatformPolicyImp;
import com.pelnera.uc.googlepayplatform.GooglePlatformPayPolicyImp;
import com.pelnera.uc.googleplatform.GooglePlatformLoginPolicyImp;
import com.pelnera.uc.googleplatform.GooglePlatformPolicyImp;
import com.pelnera.uc.selfplatform.GuestPlatformLoginPolicyImp;
import com.pelnera.uc.selfplatform.GuestPlatformPolicyImp;
import com.pelnera.uc.selfplatform.PelneraPlatformLoginPolicyImp;
import com.pelnera.uc.selfplatform.PelneraPlatformPolicyImp;
import com.pelnera.uc.twitterplatform.TwitterPlatformLoginPolicyImp;
import com.pelnera.uc.twitterplatform.TwitterPlatformPolicyImp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方平台类策略管理器
 */
public class ThirdPlatformManager {

    /**
     * Process-wide instance, created on the first getInstance call.
     */
    private static ThirdPlatformManager sPlatformPolicyManager = null;
    /**
     * Platform policies by tag or load key, filled by both getPlatformPolicy and existPlatform;
     * may hold null values for keys whose load failed.
     */
    private HashMap<String, PlatformPolicy> mPlatformPolicyCache;
    /**
     * Login policies by tag or load key, filled by getPlatformLoginPolicy and
     * existPlatformLoginPolicy; may hold null values for failed loads.
     */
    private HashMap<String, PlatformLoginPolicy> mPlatformLoginPolicyHashMap;
    /**
     * Pay policies by tag or load key, filled by getPlatformPayPolicy and existPlatformPayPolicy;
     * may hold null values for failed loads.
     */
    private HashMap<String, PlatformPayPolicy> mPlatformPayPolicyHashMap;

    /**
     * Loader shared by the three exist methods; it may start null and is then created by whichever
     * exist method first needs it.
     */
    private ClassLoadFrameworkServiceImp mClassLoadImp;

    private String TAG = "ThirdPlatformManager";

    /**
     * Private so that instances come only from getInstance.
     */
    private ThirdPlatformManager() {
        mPlatformPolicyCache = new HashMap<>();
        mPlatformLoginPolicyHashMap = new HashMap<>();
        // If this lookup yields null, existPlatform creates and registers a service; the login and
        // pay checks create a plain one.
        mClassLoadImp = FrameworkServiceManage.getService(FrameworkServiceManage.CLASS_LOAD_SERVICE);
        mPlatformPayPolicyHashMap = new HashMap<>();
    }

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building one.
     */
    public static ThirdPlatformManager getInstance() {
        if (sPlatformPolicyManager == null) {
            synchronized (ThirdPlatformManager.class) {
                if (sPlatformPolicyManager == null) {
                    sPlatformPolicyManager = new ThirdPlatformManager();
                }
            }
        }

        return sPlatformPolicyManager;
    }

    /**
     * Returns true when the key maps to a cached PlatformPolicy, or when loadClassAndInit(key)
     * yields one, which is then cached. Example: the first call with a key whose load returns a
     * PlatformPolicy caches it and returns true; a second call returns true from the cache without
     * loading.
     */
    public boolean existPlatform(String key) {
        PlatformPolicy result = mPlatformPolicyCache.get(key);
        if(result != null) {
            return true;
        }
        else {
            if(mClassLoadImp == null) {
                final ClassLoadFrameworkServiceImp finalClassLoadImp = new ClassLoadFrameworkServiceImp();
                mClassLoadImp = finalClassLoadImp;
                // The register callback returns the same instance just stored in mClassLoadImp, so
                // the service manager and this manager share one loader; the final local is what
                // lets the anonymous class capture it.
                FrameworkServiceManage.addService(FrameworkServiceManage.CLASS_LOAD_SERVICE, new ServiceManage.ServiceManageRegister() {
                    @Override
                    public FrameworkService register() {
                        return finalClassLoadImp;
                    }
                });
            }

            // A null or wrong-typed result fails the instanceof test and takes the false branch.
            Object object = mClassLoadImp.loadClassAndInit(key);
            if(object instanceof PlatformPolicy) {
                mPlatformPolicyCache.put(key, (PlatformPolicy) object);
                return true;
            }
            else {
                // Storing null keeps the key in the map, but get still returns null for it, so the
                // next call with this key loads again.
                mPlatformPolicyCache.put(key, null);
                return false;
            }
        }
    }

    /**
     * Returns the cached policy for the tag, or builds and caches one for the five known platform
     * tags; any other uncached tag returns null with nothing cached. A null tag passes the map
     * lookup but makes the String switch throw NullPointerException.
     */
    public PlatformPolicy getPlatformPolicy(String platformTag) {
        PlatformPolicy platform = null;
        // A null value left by a failed existPlatform counts as uncached here, so a known tag is
        // still built.
        if(mPlatformPolicyCache.get(platformTag) == null) {
            switch (platformTag) {
                case PelneraConstMap.cPelneraPlatform:
                    platform = new PelneraPlatformPolicyImp();
                    mPlatformPolicyCache.put(platformTag, platform);
                    break;
                case PelneraConstMap.cFacebookPlatform:
                    platform = new FacebookPlatformPolicyImp();
                    mPlatformPolicyCache.put(platformTag, platform);
                    break;
                case PelneraConstMap.cGooglePlatform:
                    platform = new GooglePlatformPolicyImp();
                    mPlatformPolicyCache.put(platformTag, platform);
                    break;
                case PelneraConstMap.cTwitterPlatform:
                    platform = new TwitterPlatformPolicyImp();
                    mPlatformPolicyCache.put(platformTag, platform);
                    break;
                case PelneraConstMap.cGuestPlatform:
                    platform = new GuestPlatformPolicyImp();
                    mPlatformPolicyCache.put(platformTag, platform);
                    break;
            }
        }
        else {
            // This also returns objects that existPlatform cached under the same key.
            return mPlatformPolicyCache.get(platformTag);
        }

        return platform;
    }

    /**
     * When no class-load service was found, a plain one is created here for loading.
     */
    public boolean existPlatformLoginPolicy(String key) {
        // Same lookup-then-load flow as existPlatform, run against the login policy map.
        PlatformLoginPolicy result = mPlatformLoginPolicyHashMap.get(key);
        if(result != null) {
            return true;
        }
        else {
            if(mClassLoadImp == null) {
                // A loader made here stays in mClassLoadImp, so a later existPlatform call finds
                // it non-null and does not register one with FrameworkServiceManage.
                mClassLoadImp = new ClassLoadFrameworkServiceImp();
            }
            Object object = mClassLoadImp.loadClassAndInit(key);
            if(object instanceof PlatformLoginPolicy) {
                mPlatformLoginPolicyHashMap.put(key, (PlatformLoginPolicy) object);
                return true;
            }
            else {
                // A null entry reads back as absent, so the load is tried again on the next call.
                mPlatformLoginPolicyHashMap.put(key, null);
                return false;
            }
        }
    }

    /**
     * Same lookup-then-load flow against the pay map; returns true once a PlatformPayPolicy is
     * cached for the key, whether found there or just loaded.
     */
    public boolean existPlatformPayPolicy(String key) {
        PlatformPayPolicy result = mPlatformPayPolicyHashMap.get(key);
        if(result != null) {
            return true;
        }
        else {
            if(mClassLoadImp == null) {
                mClassLoadImp = new ClassLoadFrameworkServiceImp();
            }
            Object object = mClassLoadImp.loadClassAndInit(key);
            if(object instanceof PlatformPayPolicy) {
                mPlatformPayPolicyHashMap.put(key, (PlatformPayPolicy) object);
                return true;
            }
            else {
                mPlatformPayPolicyHashMap.put(key, null);
                return false;
            }
        }
    }

    /**
     * Mirrors getPlatformPolicy for login policies: the five known tags are built and cached, and
     * other tags return null unless existPlatformLoginPolicy cached an object under that tag. A
     * null tag throws NullPointerException at the switch.
     */
    public PlatformLoginPolicy getPlatformLoginPolicy(String platformTag) {
        PlatformLoginPolicy policy = null;
        if(mPlatformLoginPolicyHashMap.get(platformTag) == null) {
            switch (platformTag) {
                case PelneraConstMap.cPelneraPlatform:
                    policy = new PelneraPlatformLoginPolicyImp();
                    mPlatformLoginPolicyHashMap.put(platformTag, policy);
                    break;
                case PelneraConstMap.cFacebookPlatform:
                    policy = new FacebookPlatformLoginPolicyImp();
                    mPlatformLoginPolicyHashMap.put(platformTag, policy);
                    break;
                case PelneraConstMap.cGooglePlatform:
                    policy = new GooglePlatformLoginPolicyImp();
                    mPlatformLoginPolicyHashMap.put(platformTag, policy);
                    break;
                case PelneraConstMap.cTwitterPlatform:
                    policy = new TwitterPlatformLoginPolicyImp();
                    mPlatformLoginPolicyHashMap.put(platformTag, policy);
                    break;
                case PelneraConstMap.cGuestPlatform:
                    policy = new GuestPlatformLoginPolicyImp();
                    mPlatformLoginPolicyHashMap.put(platformTag, policy);
                    break;
            }
        }
        else {
            return mPlatformLoginPolicyHashMap.get(platformTag);
        }

        return policy;
    }

    /**
     * Only the PelneraGooglePayPlatform and PelneraCnPayPlatform tags are built here. Other tags
     * return null unless existPlatformPayPolicy cached them.
     */
    public PlatformPayPolicy getPlatformPayPolicy(String platformTag) {
        PlatformPayPolicy policy = null;
        // As in the other get methods, a null tag passes this lookup and then throws
        // NullPointerException at the String switch.
        if(mPlatformPayPolicyHashMap.get(platformTag) == null) {
            switch (platformTag) {
                case PelneraConstMap.cPelneraGooglePayPlatform:
                    policy = new GooglePlatformPayPolicyImp();
                    mPlatformPayPolicyHashMap.put(platformTag, policy);
                    break;
                case PelneraConstMap.cPelneraCnPayPlatform:
                    policy = new CnPlatformPayPolicyImp();
                    mPlatformPayPolicyHashMap.put(platformTag, policy);
                    break;
            }
        }
        else {
            return mPlatformPayPolicyHashMap.get(platformTag);
        }

        return policy;
    }

    /**
     * Walks the configured platform names in order and skips any that resolve to null, so the
     * callback sees only resolvable platforms.
     */
    public void getAllPlatformPolicy(Callback<PlatformPolicy> callback) {
        // Each name goes through getPlatformPolicy, so a name outside the five known tags still
        // resolves if existPlatform cached an object under it earlier.
        List<String> platformNameList = Arrays.asList(PelneraUserCenterConfig.getInstance().getAllPlatformNames());
        for(String platformName : platformNameList) {
            PlatformPolicy policy = ThirdPlatformManager.getInstance().getPlatformPolicy(platformName);
            if(policy != null) {
                callback.onCallBack(policy);
            }
        }
    }

    /**
     * Same walk as getAllPlatformPolicy, over the configured pay names: only names that
     * getPlatformPayPolicy resolves reach the callback, in configured order.
     */
    public void getAllPlatformPayPolicy(Callback<PlatformPayPolicy> callback) {
        List<String> payPlatformNameList = Arrays.asList(PelneraUserCenterConfig.getInstance().getAllPlatformPayNames());
        for(String platformName : payPlatformNameList) {
            PlatformPayPolicy policy = ThirdPlatformManager.getInstance().getPlatformPayPolicy(platformName);
            if(policy != null) {
                callback.onCallBack(policy);
            }
        }
    }

    /**
     * Receives one call per configured name that resolves; a name listed twice delivers the same
     * cached instance twice.
     */
    public static interface Callback<T> {
        public void onCallBack(T t);
    }
}
