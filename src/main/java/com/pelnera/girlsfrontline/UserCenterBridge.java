/*
 * Connects the game's Android layer to native services: user-center login and account screens,
 * in-app purchase and price lookup, image sharing, and analytics events sent to AppsFlyer,
 * Firebase and the user center's own tracking action. A lazily created singleton holds the one
 * piece of shared state, the FirebaseAnalytics instance that init stores and that every
 * Firebase-logging track method reads back through getInstance(). init must run before those
 * methods for their Firebase events to be sent. Each of those Firebase calls sits in a try that
 * prints and swallows the failure. Many of the other methods forward straight to
 * PelneraUserCenter's singleton.
 */
package com.pelnera.girlsfrontline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.PelneRaTrackingDataAction;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.core.util.ApplicationOrMobileConfigManager;
import com.pelnera.uc.facebookplatform.FacebookShare;
import com.pelnera.uc.twitterplatform.TwitterShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.agasper.unitynotification.UnityNotificationManager;

public class UserCenterBridge {
    /**
     * Created on the first getInstance call and then reused, so the static track methods and init
     * share the same Firebase field.
     */
    private static UserCenterBridge instance = null;
    public static UserCenterBridge getInstance(){
        if (instance == null ){
            instance = new UserCenterBridge();
        }
        return instance;
    }
    
    /**
     * The order matters: the user center is set up with the application context, and the Firebase
     * instance is stored before AppsFlyer is configured and started.
     */
    void init(Activity activity){
        UnityNotificationManager.SetActivity(activity);
        PelneraUserCenter.getInstance().init(activity.getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Each callback only writes what it receives to the log; attribution data is not stored or
        // passed on.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for(String key: map.keySet()){
                    Logger.info("LOG_TAG", "onConversionDataSuccess: " + key + " = " + map.get(key));
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                Logger.info("LOG_TAG", "error onConversionDataFail : " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for(String key: map.keySet()){
                    Logger.info("LOG_TAG", "onAppOpen_attribute: " + key + " = " + map.get(key));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                Logger.info("LOG_TAG", "error onAttributionFailure : " + s);
            }
        };

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, activity.getApplication());
        // These two calls turn off collection of the IMEI and the Android ID before tracking
        // begins.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().setDebugLog(true);
        // start comes after init and the collection settings, so the SDK begins with the listener
        // and flags already in place.
        AppsFlyerLib.getInstance().start(activity.getApplication());
    }


    void initThirdSDK(Activity activity){
        PelneraUserCenter.getInstance().initThirdLoginSDK(activity);
    }

    void setFontName(String fontName){
        PelneraUserCenter.getInstance().setFontName(fontName);
    }

    void setLanguage(LanguageType languageType){
            PelneraUserCenter.getInstance().setLanguage(languageType);
    }

    void setLogLevel(int level){
        Logger.setLogLevel(level);
    }

    /**
     * Writes a static field of UserAgreementService, so the setting is global rather than tied to
     * this bridge instance.
     */
    void setIsOpenUserAgreement(boolean isOpen){
        UserAgreementService.isOpen = isOpen;
    }

    public void setUserModelOpenId(String openId){
        PelneraUserCenter.getInstance().setCacheOpenId(openId);
    }

    void setUserCenterCallback(BaseUserCenter.OnUserCenterStateChange onUserCenterStateChange){
        PelneraUserCenter.getInstance().setUserCenterCallback(onUserCenterStateChange);
    }

    void release(){
        PelneraUserCenter.getInstance().release();
    }


    public static  void login(final Activity activity){
        PelneraUserCenter.getInstance().startLoginActivity(activity);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data){
        //将结果返回的分派到平台上去
        PelneraUserCenter.getInstance().onActivityResultThirdPlatform(requestCode, resultCode, data);
    }

    public static void openUserCenter(final Activity activity, String gameServerId){
        PelneraUserCenter.getInstance().startManagerActivity(activity.getApplicationContext(), gameServerId);
    }

    /**
     * Starts the purchase on the activity's UI thread whatever thread the caller is on, so this
     * method returns before the purchase flow runs. The arguments are captured by the Runnable.
     */
    public static void payWithProductID(final Activity activity, String thirdProductId, String worldId, String mark, String price, String name){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PelneraUserCenter.getInstance().payWithProductID(activity, thirdProductId, worldId, mark, price, name);
            }
        });
    }


    public static void  getItemsPriceInfo(final Activity activity, String thirdProductIds){
        Logger.error("GooglePlatformPayCenter", "getItemsPriceInfo thirdProductIds:"+thirdProductIds);
        // The ids arrive as one string. The pattern is the separator |@| with its pipes escaped
        // for regular-expression use, so a caller would send something like first|@|second.
        PelneraUserCenter.getInstance().getItemsPriceInfo(PelneraUserCenter.getInstance().getItemList(thirdProductIds, "\\|@\\|"));
    }

    public static void logOut(final Activity activity){
        PelneraUserCenter.getInstance().logout(activity.getApplicationContext());
    }

    public static void shareImageWithFacebook(Activity activity, String title, String des, String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        FacebookShare facebookShare = new FacebookShare();
        facebookShare.shareContentWithImage(activity, bitmap);
    }


    public static void shareImageWithTwitter(Activity activity, String title, String des, String filePath) {
        File sourceFile = new File(filePath);
        // The copy goes into the app's cache directory under a nanoTime name, so repeated shares
        // get separate files. The name always ends in .png, whatever the source format.
        File desFile = new File(activity.getCacheDir(), System.nanoTime() + ".png");
        try (FileInputStream fileInputStream = new FileInputStream(sourceFile);
             FileOutputStream fileOutputStream = new FileOutputStream(desFile)) {
            // Both streams are closed when the copy ends, whether or not it failed. Copies in
            // chunks of at most 1024 bytes. Only len bytes of each read are written, and read
            // returns -1 at end of file.
            byte buf[] = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The URI points at the cached copy, not at the caller's original path.
        final Uri imageUri = Uri.fromFile(desFile);
        TwitterShare twitterShare = new TwitterShare();
        twitterShare.shareContentWithImage(activity, imageUri, title, des);
    }


    /**
     * The AppsFlyer event is logged first and unguarded. Only the Firebase call, which uses the
     * standard TUTORIAL_COMPLETE event, is inside the try.
     */
    public static void trackUserLevelUpTo4(Activity activity){
        AppsFlyerLib.getInstance().logEvent(activity,
                "tutorialcompletion", null);
        try {
            getInstance().mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUserLevelUpTo12(Activity activity){
        AppsFlyerLib.getInstance().logEvent(activity,
                "level12", null);
        try {
            getInstance().mFirebaseAnalytics.logEvent("level_12", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackMissionTo2_6(Activity activity){
        AppsFlyerLib.getInstance().logEvent(activity,
                "2-6", null);
        try {
            getInstance().mFirebaseAnalytics.logEvent("Mission2_6", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackUserRegister(Activity activity){
        AppsFlyerLib.getInstance().logEvent(activity,
                "register_role", null);
        try {
            // The open id is sent as Firebase's CHARACTER parameter. If fetching the user fails,
            // only the Firebase event is skipped, because the AppsFlyer event has already been
            // logged.
            UserModel user =  PelneraUserCenter.getInstance().getUser(activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CHARACTER,user.getOpenId());
            getInstance().mFirebaseAnalytics.logEvent("register_role", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackUserSign4DBCenter(Activity activity){}

    public static void trackUserLogin4DBCenter(Activity activity){
        // The open id is read once, synchronously, and captured, so the asynchronous callback
        // reports the user who was current at call time.
        final String openid = PelneraUserCenter.getInstance().getUser(activity).getOpenId();
        ApplicationOrMobileConfigManager.getInstance().getUUID(activity.getApplicationContext(), new ApplicationOrMobileConfigManager.IGetUUIDListener() {
            @Override
            public void OnSuccess(String uid) {
                final PelneRaTrackingDataAction pelneRaTrackingDataAction = new PelneRaTrackingDataAction();
                // The login is recorded only once the UUID lookup reports success, and it pairs
                // the open id with that device UUID.
                pelneRaTrackingDataAction.userLogin(openid, uid);
            }
        });

        try {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("sdk_openid", openid);
            AppsFlyerLib.getInstance().logEvent(activity, "af_login", eventData);
            FirebaseAnalytics firebaseAnalytics = getInstance().mFirebaseAnalytics;
            // Setting the user id links later Firebase events to this open id as well as this
            // login event.
            firebaseAnalytics.setUserId(openid);
            Bundle bundle = new Bundle();
            bundle.putString("sdk_openid", openid);
            firebaseAnalytics.logEvent("login", bundle);
           Logger.error("fire base login envent:"+openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same AppsFlyer and Firebase logging as trackUserLogin4DBCenter. The difference is
     * that the tracking action also receives the game-side uid, zone, name and level.
     */
    public static void trackLoginPlatform(Activity activity, String uid, String zoneid, String name, String level){
        final String openid = PelneraUserCenter.getInstance().getUser(activity).getOpenId();
        ApplicationOrMobileConfigManager.getInstance().getUUID(activity.getApplicationContext(), new ApplicationOrMobileConfigManager.IGetUUIDListener() {
            @Override
            public void OnSuccess(String internalUid) {
                final PelneRaTrackingDataAction pelneRaTrackingDataAction = new PelneRaTrackingDataAction();
                pelneRaTrackingDataAction.userLoginPlatform(openid, internalUid, uid, zoneid, name, level);
            }
        });

        try {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("sdk_openid", openid);
            AppsFlyerLib.getInstance().logEvent(activity, "af_login", eventData);
            FirebaseAnalytics firebaseAnalytics = getInstance().mFirebaseAnalytics;
            firebaseAnalytics.setUserId(openid);
            Bundle bundle = new Bundle();
            bundle.putString("sdk_openid", openid);
            firebaseAnalytics.logEvent("login", bundle);
            Logger.error("fire base login envent:"+openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //level 等级
    public static void trackUserLevel4DBCenter(Activity activity, String level){}

    public static  void trackClientActivate4DBCenter(Activity activity){
    }

    /**
     * payInfo is expected as amount#currency#contentId. A null value or fewer than three parts
     * records nothing, and any parts after the third are ignored.
     */
    public static void trackUserPay4DBCenter(final Activity activity, String payInfo){
        if(payInfo == null) return;

        final String[] parts =  payInfo.split("#");
        if (parts.length >= 3){
            final String openid = PelneraUserCenter.getInstance().getUser(activity).getOpenId();
            ApplicationOrMobileConfigManager.getInstance().getUUID(activity.getApplicationContext(), new ApplicationOrMobileConfigManager.IGetUUIDListener() {
                @Override
                public void OnSuccess(String uid) {
                    final PelneRaTrackingDataAction pelneRaTrackingDataAction = new PelneRaTrackingDataAction();
                    // For 4.99#USD#pack1 this sends amount 4.99 and currency USD, then the device
                    // UUID, then content pack1.
                    pelneRaTrackingDataAction.purchase(openid, parts[0], parts[1], uid, parts[2], "name");
                }
            });
        }
    }


    public static void trackCreateUserRole4DBCenter(final Activity activity,final String payInfo){
        // Records role creation against the open id and device UUID only. The payInfo argument is
        // not read.
        final String openid = PelneraUserCenter.getInstance().getUser(activity).getOpenId();
        ApplicationOrMobileConfigManager.getInstance().getUUID(activity.getApplicationContext(), new ApplicationOrMobileConfigManager.IGetUUIDListener() {
            @Override
            public void OnSuccess(String uid) {
                final PelneRaTrackingDataAction pelneRaTrackingDataAction = new PelneRaTrackingDataAction();
                pelneRaTrackingDataAction.createRole(openid, uid);
            }
        });
    }

    public static void trackUserPay(Activity activity,String payInfo){
        if(payInfo == null) return;
        // Uses the same amount#currency#contentId layout as trackUserPay4DBCenter. For
        // 4.99#USD#pack1, AppsFlyer gets revenue 4.99f, currency USD and content id pack1.
        String[] parts =  payInfo.split("#");
        if (parts.length >= 3){
            Map<String, Object> eventData = new HashMap<>();
            // parseFloat runs outside any try, so a non-numeric amount throws before either
            // service logs anything.
            eventData.put(AFInAppEventParameterName.REVENUE, Float.parseFloat(parts[0]));
            eventData.put(AFInAppEventParameterName.CONTENT_ID,  parts[2]);
            eventData.put(AFInAppEventParameterName.CURRENCY,  parts[1]);
            AppsFlyerLib.getInstance().logEvent(activity,
                    AFInAppEventType.PURCHASE, eventData);
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, parts[1]);
                bundle.putString(FirebaseAnalytics.Param.CONTENT, parts[2]);
                // Firebase gets the amount as the unparsed string, while AppsFlyer gets it as a
                // Float.
                bundle.putString("revenue", parts[0]);
                getInstance().mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE,bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void pelneraTrackEvent(Activity activity, String eventName){
        // The caller's event name is sent unchanged to both services, each tagged with the current
        // open id. Fetching the user is not guarded, so a failure there stops both events.
        String openId = PelneraUserCenter.getInstance().getUser(activity).getOpenId();
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("sdk_openid", openId);
        AppsFlyerLib.getInstance().logEvent(activity, eventName, eventData);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("sdk_openid", openId);
            getInstance().mFirebaseAnalytics.logEvent(eventName,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until init runs. If it is null, the track methods' logEvent calls throw inside
     * their try blocks and the Firebase events are skipped.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;
}
