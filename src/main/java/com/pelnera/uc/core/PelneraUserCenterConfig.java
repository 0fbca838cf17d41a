/*
 * Holds the user-center endpoint settings and the lists of third-party platforms, as one shared
 * instance that getInstance creates and passes once to ConfigFrameworkService. The
 * @ConfigFromResources fields hold a base URL for each of three services (passport, pay center,
 * data center), endpoint paths, and platform lists. Most getters join a base URL and a path each
 * time they are called, so a base changed through a setter applies to every later result. init
 * creates the platform maps and afterInit fills them from entries of the form "name#className".
 * The lookup getters therefore need both to have run.
 */
package com.pelnera.uc.core;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.cofig.Config;
import com.zalbevia.android.framework.cofig.ConfigFrameworkService;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.ServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.selfplatform.GuestPlatformLoginPolicyImp;
import com.pelnera.uc.selfplatform.GuestPlatformPolicyImp;
import com.pelnera.uc.selfplatform.PelneraPlatformLoginPolicyImp;
import com.pelnera.uc.selfplatform.PelneraPlatformPolicyImp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PelneraUserCenterConfig extends Config {
    /**
     * Log tag for the messages setThirdPlatform writes when it skips a malformed platform entry.
     */
    public static String TAG = "PelneraUserCenterConfig";

    /**
     * Names in entry order: the configured platforms first, then Guest and Pelnera. A name that
     * appears twice is kept twice here, while mSupportPlatformMap holds it once.
     */
    private String[] mSupportPlatformNames;
    private HashMap<String, String> mSupportPlatformMap;//第三方sdk名称＋第三方sdk的实现类信息
    private HashMap<String, String> mSupportPlatformLoginMap;//支持登录的第三方登录信息
    /**
     * Pay name to class name, built only from the configured pay entries; no built-in platform is
     * added to it.
     */
    private HashMap<String, String> mSupportPlatformPayMap;
    /**
     * Pay names in configured order, with the same duplicate behaviour as mSupportPlatformNames.
     */
    private String[] mSupportPlatformPayNames;

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static PelneraUserCenterConfig mPelneraUserCenterConfig;

    /**
     * The empty default means that, if the field keeps its initial value, setThirdPlatform finds
     * no configured entries rather than null.
     */
    @ConfigFromResources(type = String[].class, valueType = "array")
    private String[] COM_PELNERA_UC_THIRD_PLATFORMS = new String[0];

    @ConfigFromResources(type = String[].class, valueType = "array")
    private String[] COM_PELNERA_UC_THIRD_PLATFORMS_LOGIN = new String[0];
    @ConfigFromResources(type = String[].class, valueType = "array")
    private String[] COM_PELNERA_UC_THIRD_PLATFORMS_PAY = new String[0];

    /**
     * Defaults to 1 unless a resource value replaces it.
     */
    @ConfigFromResources(type = Integer.class, valueType = "integer")
    private int COM_PELNERA_UC_GOOGLE_PAY_MAX_TRY_TIMES = 1;
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PAY_CENTER = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_DATA_CENTER = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_FACEBOOK_PASSPORT_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_GUEST_PASSPORT_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_GOOGLE_PASSPORT_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_TWITTER_PASSPORT_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_REG = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_IS_ACTIVATION = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_RESEND_REG_VERIFY_EMAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_SEND_NEW_PASSWORD = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_THIRD_PASSPORT_IS_BIND_EMAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_THIRD_PASSPORT_BIND_EMAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_UPDATE_PASSWORD = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_ACCOUNT_INFO = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_GUEST_BIND_EMAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_GUEST_IS_BIND_EMAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_USER_AGREEMENT = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_REFRESH_TOKEN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_DELETE_TIME_CHECK = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_SEND_DELETE_VERIFY_EMAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_DELETE_MAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_THIRD_DELETE_MAIL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_DELETE_CANCEL = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PAY_CENTER_CREATE_ORDER = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PAY_CENTER_CHECK_MARK = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_DATA_CENTER_PUSH_DATA = "";

    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_TRACKING_DATA = "";


    @ConfigFromResources
    private String COM_PELNERA_UC_DATA_CENTER_SECRET_KEY = "";

    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_SEND_MESSAGE = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_REGISTER = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_AUTO_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_UPDATE_PASSWORD = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_GUEST_LOGIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_ACCOUNT_INFO = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_BIND_PHONE = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PASSPORT_CN_ID_CRAD = "";

    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PAY_CENTER_ALIPAY = "";

    @ConfigFromResources
    private String COM_PELNERA_UC_HTTP_PAY_CENTER_WEIXIN = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_PAY_CENTER_QQ = "";


    /**
     * Only the base changes; paths are joined at call time, so every passport getter called after
     * this uses the new base.
     */
    public void setHttpPassPortUrl(String url) {
        COM_PELNERA_UC_HTTP_PASSPORT = url;
    }


    public void setHttpPayUrl(String url) {
        COM_PELNERA_UC_HTTP_PAY_CENTER = url;
    }


    public void setHttpDataUrl(String url) {
        COM_PELNERA_UC_HTTP_DATA_CENTER = url;
    }

    /**
     * On the first call this creates the instance and makes sure a ConfigFrameworkService is
     * registered. If the lookup returns null, a factory is registered under the class name and the
     * lookup is repeated before the instance is handed over. Later calls return the stored
     * instance unchanged.
     */
    public static PelneraUserCenterConfig getInstance() {
        if (mPelneraUserCenterConfig == null) {
            // The field is assigned before initConfig runs. A getInstance call made while
            // initConfig is running therefore returns this same object instead of creating
            // another.
            mPelneraUserCenterConfig = new PelneraUserCenterConfig();
            ConfigFrameworkService configFrameworkService = FrameworkServiceManage
                    .getService(ConfigFrameworkService.class);
            if (configFrameworkService == null) {
                FrameworkServiceManage.addService(
                        ConfigFrameworkService.class.getName(),
                        new ServiceManage.ServiceManageRegister() {

                            @Override
                            public FrameworkService register() {
                                return new ConfigFrameworkService();
                            }
                        });
                configFrameworkService = FrameworkServiceManage
                        .getService(ConfigFrameworkService.class);
            }
            // Until this call hands the instance to the service, the annotated fields hold their
            // declared defaults.
            configFrameworkService.initConfig(mPelneraUserCenterConfig);
        }
        return mPelneraUserCenterConfig;
    }
    //###################################HTTP地址###############################################################################################

    /**
     * 获取账户是否已激活的地址
     *
     * @return 是否已激活的地址
     */
    public String getHTTP_PELNERA_PASSPORT_IS_ACTIVATION() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_IS_ACTIVATION);
    }

    /**
     * 获取Passport模块 HTTP 端口 url
     *
     * @return Passport模块地址拼接上传入的路径
     */
    public String getHttpPassportUrl(String httpTemp) {
        // Plain string joining with no separator added: base "P" and path "/login" give "P/login".
        // An empty base returns the path alone. A null path gives the base followed by "null", as
        // Java string joining does.
        return COM_PELNERA_UC_HTTP_PASSPORT + httpTemp;
    }

    /**
     * 获取HTTP的登陆地址
     *
     * @return 登陆地址的地址和端口
     */
    public String getHTTP_PELNERA_PASSPORT_LOGIN() {
        // Built like every passport getter: the passport base followed by the configured login
        // path.
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_LOGIN);
    }

    /**
     * 获取HTTP 重新激活邮件地址
     *
     * @return 激活邮件的地址和端口
     */
    public String getHTTP_PELNERA_PASSPORT_RESEND_REG_VERIFY_EMAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_RESEND_REG_VERIFY_EMAIL);
    }


    /**
     * 获取Passport注册的地址
     *
     * @return 注册的地址
     */
    public String getHttpPelneraPassportReg() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_REG);
    }

    /**
     * 获取Facebook平台登录的地址
     *
     * @return Facebook平台登录地址
     */
    public String getHttpFacebookPassportLogin() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_FACEBOOK_PASSPORT_LOGIN);
    }

    /**
     * 获取Google平台登录的地址
     *
     * @return Google平台登录地址
     */
    public String getHttpGooglePassportLogin() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_GOOGLE_PASSPORT_LOGIN);
    }

    /**
     * 获取Twitter平台登录的地址
     *
     * @return Twitter平台登录地址
     */
    public String getHttpTwitterPassportLogin() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_TWITTER_PASSPORT_LOGIN);
    }

    /**
     * 获取用户协议的地址
     *
     * @return 用户协议的地址
     */
    public String getHTTP_PASSPORT_USER_AGREEMENT() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_USER_AGREEMENT);
    }

    //#############################################################################################################################

    /**
     * 获取谷歌支付发生异常时的校验次数
     *
     * @return 异常时的校验次数
     */
    public int getGOOGLE_PAY_MAX_TRY_TIMES() {
        return COM_PELNERA_UC_GOOGLE_PAY_MAX_TRY_TIMES;
    }

    /**
     * 获取访客登录的地址
     *
     * @return 访客登录的地址地址和端口
     */
    public String getHTTP_GUEST_PASSPORT_LOGIN() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_GUEST_PASSPORT_LOGIN);
    }

    /**
     * 获取重置密码的地址
     *
     * @return 重置密码的地址
     */
    public String getHTTP_PELNERA_PASSPORT_SEND_NEW_PASSWORD() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_SEND_NEW_PASSWORD);
    }

    /**
     * 获取第三方是否绑定了邮箱信息
     *
     * @return 是否绑定了邮箱信息的地址
     */
    public String getHTTP_THIRD_PASSPORT_IS_BIND_EMAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_THIRD_PASSPORT_IS_BIND_EMAIL);
    }

    /**
     * 第三方平台账户绑定邮箱账户信息
     *
     * @return 第三方平台账户绑定邮箱账户信息地址
     */
    public String getHTTP_THIRD_PASSPORT_BIND_EMAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_THIRD_PASSPORT_BIND_EMAIL);
    }

    /**
     * 修改密码地址
     *
     * @return 修改密码的地址
     */
    public String getHTTP_PELNERA_PASSPORT_UPDATE_PASSWORD() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_UPDATE_PASSWORD);
    }

    /**
     * 获取账户信息的地址
     *
     * @return 账户信息的地址
     */
    public String getHTTP_PELNERA_PASSPORT_ACCOUNT_INFO() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PELNERA_PASSPORT_ACCOUNT_INFO);
    }

    /**
     * 访客绑定邮箱账户信息
     *
     * @return 访客绑定邮箱账户信息的地址
     */
    public String getHTTP_PASSPORT_GUEST_BIND_EMAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_GUEST_BIND_EMAIL);
    }

    /**
     * 获取访客账户是否绑定邮箱账户信息
     *
     * @return 访客账户是否绑定邮箱账户的地址
     */
    public String getHTTP_PASSPORT_GUEST_IS_BIND_EMAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_GUEST_IS_BIND_EMAIL);
    }

    /**
     * 刷新token
     *
     * @return 刷新token的地址
     */
    public String getHTTP_PASSPORT_REFRESH_TOKEN() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_REFRESH_TOKEN);
    }

    /**
     * 检查账号删除时间
     *
     * @return 账号删除时间的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_DELETE_TIME_CHECK() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_DELETE_TIME_CHECK);
    }

    /**
     * 删除账号验证码
     *
     * @return 删除账号验证码的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_SEND_DELETE_VERIFY_EMAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_SEND_DELETE_VERIFY_EMAIL);
    }

    /**
     * 删除账号 email
     *
     * @return 删除账号 email的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_DELETE_MAIL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_DELETE_MAIL);
    }

    /**
     * 删除第三方账号 email
     *
     * @return 删除第三方账号 email的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_THIRD_DELETE_MAILL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_THIRD_DELETE_MAIL);
    }

    /**
     * 取消删除账号
     *
     * @return 取消删除账号的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_DELETE_CANCEL() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_DELETE_CANCEL);
    }

    /**
     * 创建订单地址
     *
     * @return 创建订单地址的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PAY_CENTER_CREATE_ORDER() {
        // Uses the pay-center base, not the passport base.
        return getHttpPayCenterUrl(COM_PELNERA_UC_HTTP_PAY_CENTER_CREATE_ORDER);
    }

    /**
     * 获取支付模块 HTTP 端口 url
     *
     * @return 支付模块地址拼接上传入的路径
     */
    public String getHttpPayCenterUrl(String httpTemp) {
        // Same joining rule as getHttpPassportUrl, but with the pay-center base: base "C" and path
        // "/order" give "C/order".
        return COM_PELNERA_UC_HTTP_PAY_CENTER + httpTemp;
    }

    /**
     * google支付进行校验
     *
     * @return google支付进行校验的地址
     */
    public String getCOM_PELNERA_UC_HTTP_PAY_CENTER_CHECK_MARK() {
        return getHttpPayCenterUrl(COM_PELNERA_UC_HTTP_PAY_CENTER_CHECK_MARK);
    }

    /**
     * data收集的数据
     *
     * @return data收集的数据的地址
     */
    public String getCOM_PELNERA_UC_HTTP_DATA_CENTER_PUSH_DATA() {
        // Uses the data-center base through getHttpDBCenterUrl.
        return getHttpDBCenterUrl(COM_PELNERA_UC_HTTP_DATA_CENTER_PUSH_DATA);
    }

    /**
     * data部分模块 HTTP 端口 url
     *
     * @return data模块地址拼接上传入的路径
     */
    public String getHttpDBCenterUrl(String httpTemp) {
        // Joins the data-center base with the path, with no separator added.
        return COM_PELNERA_UC_HTTP_DATA_CENTER + httpTemp;
    }

    /**
     * 获取国内短信的发送验证码的url
     *
     * @return 国内短信的发送验证码的的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_SEND_MESSAGE() {
        // One of the CN passport paths; all of them are joined to the same passport base as the
        // other passport getters.
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_SEND_MESSAGE);
    }

    /**
     * 获取国内短信的注册的url
     *
     * @return 国内短信的注册的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_REGISTER() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_REGISTER);
    }

    /**
     * 获取国内短信的登陆的url
     *
     * @return 国内短信的登陆的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_LOGIN() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_LOGIN);
    }

    /**
     * 获取国内自动登陆的url
     *
     * @return 国内自动登陆的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_AUTO_LOGIN() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_AUTO_LOGIN);
    }

    /**
     * 获取国内更改密码的url
     *
     * @return 国内获取国内更改密码的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_UPDATE_PASSWORD() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_UPDATE_PASSWORD);
    }

    /**
     * 获取国内身份证的url
     *
     * @return 国内获取国内身份证的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_ID_CRAD() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_ID_CRAD);
    }

    /**
     * 获取国内获取国内游客登陆的url
     *
     * @return 国内获取国内游客登陆的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_GUEST_LOGIN() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_GUEST_LOGIN);
    }

    /**
     * 获取国内的账户信息的url
     *
     * @return 国内获取国内的账户信息的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_ACCOUNT_INFO() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_ACCOUNT_INFO);
    }

    /**
     * 获取国内绑定手机号的url
     *
     * @return 国内绑定手机号的url
     */
    public String getCOM_PELNERA_UC_HTTP_PASSPORT_CN_BIND_PHONE() {
        return getHttpPassportUrl(COM_PELNERA_UC_HTTP_PASSPORT_CN_BIND_PHONE);
    }


    /**
     * 获取国内阿里支付的url
     *
     * @return 国内阿里支付的url
     */
    public String getCOM_PELNERA_UC_HTTP_PAY_CENTER_ALIPAY() {
        // Both CN pay paths (this one and WEIXIN) are joined to the pay-center base.
        return getHttpPayCenterUrl(COM_PELNERA_UC_HTTP_PAY_CENTER_ALIPAY);
    }

    /**
     * 获取国内微信支付的url
     *
     * @return 国内微信支付的url
     */
    public String getCOM_PELNERA_UC_HTTP_PAY_CENTER_WEIXIN() {
        return getHttpPayCenterUrl(COM_PELNERA_UC_HTTP_PAY_CENTER_WEIXIN);
    }

    /**
     * 获取qq支付的配置值
     *
     * @return QQ支付的配置值
     */
    public String getCOM_PELNERA_UC_PAY_CENTER_QQ() {
        // Returns the configured value as is, with no base URL in front.
        return COM_PELNERA_UC_PAY_CENTER_QQ;
    }

    /**
     * 获取 DataUser 统计使用的令牌
     *
     * @return HTTP_KEY
     */
    public String getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY() {
        // Returns the configured value directly; it is not joined to any base.
        return COM_PELNERA_UC_DATA_CENTER_SECRET_KEY;
    }

    /**
     * 追踪系统开放外链
     *
     * @return 追踪系统的地址
     */
    public String getCOM_PELNERA_UC_HTTP_TRACKING_DATA() {
        // Unlike most HTTP getters, this returns the configured value without adding any base URL.
        return COM_PELNERA_UC_HTTP_TRACKING_DATA;
    }

    /**
     * Creates the three empty maps. setThirdPlatform writes into them, and the lookup getters read
     * from them.
     */
    @Override
    public void init() {
        mSupportPlatformMap = new HashMap<String, String>();
        mSupportPlatformLoginMap = new HashMap<String, String>();
        mSupportPlatformPayMap = new HashMap<>();
    }

    /**
     * Builds the platform tables only after the configured fields are available, because
     * setThirdPlatform reads the platform arrays.
     */
    @Override
    public void afterInit() {
        setThirdPlatform();
    }

    /**
     * Parses three lists of "name#className" entries into the platform, login and pay tables. Only
     * the platform and pay lists also produce name arrays; the login entries go into the map
     * alone.
     */
    private void setThirdPlatform() {
        // With no third platforms configured, only the built-in Guest and Pelnera platforms and
        // the configured pay entries are registered.
        if (getTHIRD_PLATFORMS().length == 0) {
            // Only logs the case and then carries on.
            Logger.info(TAG, "No Third Platform");
        }
        ArrayList<String> tempList = new ArrayList<String>();
        ArrayList<String> platformList = new ArrayList<String>();
        // The built-in Guest and Pelnera platforms are appended after the configured entries, so
        // both are always present.
        Collections.addAll(platformList, getTHIRD_PLATFORMS());
        //游客登录加入平台
        platformList.add(PelneraConstMap.cGuestPlatform + "#" + GuestPlatformPolicyImp.class.getName());
        //邮箱登录加入平台
        platformList.add(PelneraConstMap.cPelneraPlatform + "#" + PelneraPlatformPolicyImp.class.getName());

        for (String platform : platformList) {
            // String.split drops trailing empty strings. So "fb#com.x.Fb" gives ["fb", "com.x.Fb"]
            // and is kept. "fb#" gives ["fb"] and "a#b#c" gives three parts; both are skipped.
            // "#cls" gives ["", "cls"] and is kept with an empty name.
            String[] splitename = platform.split("#");
            if (splitename.length != 2) {
                Logger.info(TAG, "Error Third Platform:" + platform);
                continue;
            }
            // The name is added before the map is written, so a repeated name shows up twice in
            // the names array.
            tempList.add(splitename[0]);
            // A repeated name overwrites the earlier class, so the last entry wins. The Guest and
            // Pelnera entries come last, so they replace any configured entry with the same name.
            mSupportPlatformMap.put(splitename[0], splitename[1]);
        }
        // Sizing the array to the list means toArray fills this array rather than allocating a new
        // one.
        mSupportPlatformNames = new String[tempList.size()];
        tempList.toArray(mSupportPlatformNames);
        // Both lists are cleared so platformList can be reused for the login entries;
        // mSupportPlatformNames already holds its own copy.
        tempList.clear();
        platformList.clear();
        //登录信息获取
        Collections.addAll(platformList, COM_PELNERA_UC_THIRD_PLATFORMS_LOGIN);
        //游客登录加入平台
        platformList.add(PelneraConstMap.cGuestPlatform + "#" + GuestPlatformLoginPolicyImp.class.getName());
        //邮箱登录加入平台
        platformList.add(PelneraConstMap.cPelneraPlatform + "#" + PelneraPlatformLoginPolicyImp.class.getName());
        // Same parsing and last-entry-wins rule as the platform loop, with the login policy
        // classes for Guest and Pelnera appended last.
        for (String platform : platformList) {
            String[] splitename = platform.split("#");
            if (splitename.length != 2) {
                Logger.info(TAG, "Error Third Platform:" + platform);
                continue;
            }
            mSupportPlatformLoginMap.put(splitename[0], splitename[1]);
        }
        // Separate lists are used for pay because the pay table has no built-in entries to append.
        ArrayList<String> tempListPay = new ArrayList<String>();
        ArrayList<String> platformListPay = new ArrayList<String>();
        //支付信息获取
        Collections.addAll(platformListPay, COM_PELNERA_UC_THIRD_PLATFORMS_PAY);
        // With an empty pay array, mSupportPlatformPayNames ends up as a zero-length array rather
        // than null.
        for (String platform : platformListPay) {
            String[] splitename = platform.split("#");
            if (splitename.length != 2) {
                Logger.info(TAG, "Error Third Platform pay:" + platform);
                continue;
            }
            // Duplicates are handled as in the platform loop: repeated in the names array, last
            // class wins in the map.
            tempListPay.add(splitename[0]);
            mSupportPlatformPayMap.put(splitename[0], splitename[1]);
        }
        mSupportPlatformPayNames = new String[tempListPay.size()];
        tempListPay.toArray(mSupportPlatformPayNames);


    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public String[] getAllPlatformNames() {
        return mSupportPlatformNames;
    }

    /**
     * Null until afterInit has run; afterwards it is the internal array itself.
     */
    public String[] getAllPlatformPayNames() {
        return mSupportPlatformPayNames;
    }

    /**
     * Returns the class name for a platform name, or null when the name was never registered, as
     * HashMap.get does.
     */
    public String getPlatformClassName(String platformName) {
        return mSupportPlatformMap.get(platformName);
    }

    /**
     * Looks up the login class name. Guest and Pelnera always resolve, because setThirdPlatform
     * appends them to the login table.
     */
    public String getSupportPlatformLogin(String platformName) {
        return mSupportPlatformLoginMap.get(platformName);
    }

    /**
     * Null for any name missing from the pay table; no platform is built into that table.
     */
    public String getSupportPlatformPay(String platformName) {
        return mSupportPlatformPayMap.get(platformName);
    }

    /**
     * Returns the field itself, which is the array setThirdPlatform parses.
     */
    public String[] getTHIRD_PLATFORMS() {
        return COM_PELNERA_UC_THIRD_PLATFORMS;
    }

    /**
     * Has the same effect on the passport base as setHttpPassPortUrl, but is visible only to
     * subclasses and the package.
     */
    protected void setPassportUrl(String arg) {
        COM_PELNERA_UC_HTTP_PASSPORT = arg;
    }

    /**
     * Replaces the data-center base used by getHttpDBCenterUrl on every later call.
     */
    protected void setDBCenterUrl(String arg) {
        COM_PELNERA_UC_HTTP_DATA_CENTER = arg;
    }

    /**
     * Replaces the pay-center base that getHttpPayCenterUrl prepends.
     */
    protected void setPayCenterUrl(String arg) {
        COM_PELNERA_UC_HTTP_PAY_CENTER = arg;
    }

}
