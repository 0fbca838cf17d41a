/*
 * Runs one-time in-app purchases through Google Play Billing from one shared instance, pairing
 * each purchase with a server order before consuming it. A payment goes pay → prePayCheckMark
 * (server check of the mark) → getSkudetail (product lookup) → prePayQueryPurchase, which first
 * re-submits an already owned purchase through createOrderActionAndConsume and otherwise opens the
 * purchase screen in googlePay. The Play result arrives in onPurchasesUpdated, which submits the
 * order in DiliverGood and then calls consumeAsync; outcomes are reported as int codes to the
 * listener stored by prePayQueryPurchase. State shared by these steps is the static order model,
 * the cached mark and product id, and the flag isWaitForPurchasesUpdated. init must run first so
 * the BillingClient can be built from an Activity, and getItemsPriceInfo fills the price cache
 * that consumeAsync reads.
 */
package com.pelnera.uc.googlepayplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.action.CheckMarkAction;
import com.pelnera.uc.core.action.CreateOrderAction;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.job.CreateOrderJob;
import com.pelnera.uc.core.model.CreateOrderModel;
import com.pelnera.uc.core.model.ItemPriceInfo;
import com.pelnera.uc.core.model.MarkModel;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.PelneraJobManage;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePlatformPayCenter implements PurchasesUpdatedListener {
    /**
     * Static order model shared by every purchase flow; each step writes its fields in place, so a
     * new payment overwrites values left by the previous one.
     */
    public static CreateOrderModel mOrderModel = new CreateOrderModel();
    /**
     * Handler on the main looper, used both for the connection retry delay and to run billing
     * queries and the launch of the purchase screen on the UI thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private String TAG = "GooglePlatformPayCenter";
    /**
     * Static fallback values written by prePayQueryPurchase and read in onPurchasesUpdated when
     * the order model has no mark or when Play returns an empty product id.
     */
    private static String cache_mark = "";//如果方法手机方并且谷歌返现的id为null则使用原始的id
    private static String cache_product_id = "";
    /**
     * Set by init and overwritten by prePayQueryPurchase; DiliverGood uses it as the owner of its
     * error dialog.
     */
    private Activity mActivity = null;
    /**
     * Cache filled only by getItemsPriceInfo, keyed by product id; getSkuDetails reads it to build
     * the success result after a consume.
     */
    private HashMap<String, ProductDetails> mStringSkuDetailsHashMap = new HashMap<>();
    /**
     * Price list handed to PelneraPayCenterItemListListener; once it is non-empty,
     * getItemsPriceInfo returns it without asking Play again.
     */
    private List<ItemPriceInfo> mSkuDetailsList = new ArrayList<>();
    private BillingClient mGoogleBillingClient;
    private CreateOrderAction mCreateOrderAction = null;
    /**
     * Busy flag: set when a purchase is about to be redelivered or launched, and cleared on most
     * failures, in createOrderActionAndConsume, in consumeAsync and whenever onPurchasesUpdated
     * runs.
     */
    private boolean isWaitForPurchasesUpdated = false;
    /**
     * Listener of the most recent payment that reached prePayQueryPurchase; every later callback
     * (update, order submit, consume) reports to it, not to the listener passed to an earlier
     * call.
     */
    private PelneraPayCenterListener mPayWithProductIDListener;
    /**
     * 0 可链接，其他不可连接
     */
    private int googlePayServiceState;

    /**
     * Private so that instances come only from the SingleHolder singleton.
     */
    private GooglePlatformPayCenter() {
    }

    public static GooglePlatformPayCenter getInstance() {
        return GooglePlatformPayCenter.SingleHolder.INSTANCE;
    }

    /**
     * Must run before any payment: it supplies the Activity whose application context builds the
     * BillingClient, then starts connecting with the configured number of retries.
     */
    void init(Activity activity) {
        mActivity = activity;
        googlePayInit();
        startConnectToGooglePlayService(PelneraUserCenterConfig.getInstance().getGOOGLE_PAY_MAX_TRY_TIMES(), null);
    }

    /**
     * Builds the client once; later calls do nothing while a client exists, and nothing is built
     * while mActivity is null. Pending purchases are enabled and this object receives every
     * purchase update.
     */
    private void googlePayInit() {
        if (mGoogleBillingClient == null) {
            if (mActivity == null) {
                Logger.error(TAG, "client init mActivity null");
                return;
            }
            mGoogleBillingClient = BillingClient.newBuilder(mActivity.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
    }

    /**
     * Connects unless the client is missing or already ready. Retries count down from tryTimes:
     * with 3, a disconnect posts a new attempt with 2 after 1500 ms, then 1, then 0, and a
     * disconnect at 0 stops and reports the last setup code to the listener. The listener is
     * called only at that point, not on successful setup.
     */
    private void startConnectToGooglePlayService(int tryTimes, BaseUserCenter.UserCenterGooglePayStateListener listener) {
        if (!isBillingClientNoNull()) {
            return;
        }
        if (mGoogleBillingClient.isReady()) {
            return;
        }
        // One-element array so the anonymous callback can decrement the count it captured.
        final int[] tryTimes_ = {tryTimes};
        mGoogleBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Stores the raw setup code for getGooglePayServiceState; it stays 0, the int
                // default, until a setup first finishes.
                googlePayServiceState = billingResult.getResponseCode();
                Logger.error(TAG, "GooglePlayService ok:" + billingResult.getResponseCode());
            }
            @Override
            public void onBillingServiceDisconnected() {
                Logger.error(TAG, "connect GooglePlay Service fail");
                if (tryTimes_[0] == 0) {
                    if (listener != null) {
                        listener.onStateChange(googlePayServiceState);
                    }
                    return;
                }
                tryTimes_[0]--;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startConnectToGooglePlayService(tryTimes_[0], listener);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Also lazily builds the client, so callers can use it as a combined build-and-check step.
     */
    private boolean isBillingClientNoNull() {
        googlePayInit();
        if (mGoogleBillingClient == null) {
            return false;
        }
        return true;
    }

    /**
     * If the client is not ready a new connection is started, but the check right after it does
     * not wait for that asynchronous connection, so this call can still return false while a later
     * call finds the client ready.
     */
    private boolean isBillingClientNoNullAndConnectReady() {
        if (!isBillingClientNoNull()) {
            Logger.error(TAG, "isBillingClientNoNullAndConnectReady() client null");
            return false;
        }
        if (!mGoogleBillingClient.isReady()) {
            startConnectToGooglePlayService(PelneraUserCenterConfig.getInstance().getGOOGLE_PAY_MAX_TRY_TIMES(), null);
        }
        return mGoogleBillingClient.isReady();
    }

    /**
     * Only unpacks the model; the mark, zone and product id from PayInfoModel drive the whole
     * flow.
     */
    void pay(Activity activity, PayInfoModel model, PelneraPayCenterListener listener) {
        prePayCheckMark(activity, model.getThird_product_id(), model.getZone_id(), model.getMark(), listener);
    }

    /**
     * Entry of a payment. If a previous purchase is still marked busy, the flag is cleared and
     * -101 is reported without starting anything, so the next call can proceed. Otherwise the mark
     * is checked on the server: success goes on to the product lookup, failure reports -102.
     */
    public void prePayCheckMark(Activity activity, final String strProductId, String zoneID, final String mark, PelneraPayCenterListener listener) {
        Logger.error(TAG, String.format("zoneID:%s ,mark:%s proID %s", zoneID, mark, strProductId));
        if (isWaitForPurchasesUpdated) {
            isWaitForPurchasesUpdated = false;
            if (listener != null) {
                listener.onPayWithProductID(-101, null);
            }
            return;
        }
        //导入等待
        final LoadingDialog mLoadingDialog =
                (LoadingDialog) DialogFactory.create(activity, DialogFactory.DialogType.LOADING);


        CheckMarkAction action = new CheckMarkAction();
        MarkModel model = new MarkModel();
        model.mark = mark;
        action.setMarkModel(model);
        action.setBaseActionResultCallBack(new BaseActionResultCallBack() {

            @Override
            public void onBegin(BaseAction action) {
                // Shown only for the server mark check; onFinish dismisses it whichever result
                // came back.
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    //开启进度条
                    mLoadingDialog.show();
                }
            }

            @Override
            public void onSuccess(BaseAction action) {
                //mark 校验成功，查询商品详情
                getSkudetail(activity, strProductId, zoneID, mark, listener);
            }

            @Override
            public void onError(BaseAction action) {
                if (listener != null) {
                    listener.onPayWithProductID(-102, null);
                }
            }

            @Override
            public void onFinish(BaseAction action) {
                //关闭进度条
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onCancel(BaseAction action) {
            }
        });

        action.checkMark();

    }

    /**
     * Queries Play for one INAPP product. Client not ready reports -107, a failed query or null
     * list reports -108, and an empty result reports -109; only the first returned ProductDetails
     * goes on to prePayQueryPurchase.
     */
    private void getSkudetail(Activity activity, final String strProductId, final String zoneID, final String mark, final PelneraPayCenterListener listener) {
        if (!isBillingClientNoNullAndConnectReady()) {
            isWaitForPurchasesUpdated = false;
            if (listener != null) {
                listener.onPayWithProductID(-107, null);
            }
            Logger.error(TAG, "getSkudetail not reday");
            return;
        }
        Logger.error(TAG, "getSkudetail :" + strProductId);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(strProductId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams.Builder productsParamsBuilder = QueryProductDetailsParams.newBuilder();
        productsParamsBuilder.setProductList(productList);
        mGoogleBillingClient.queryProductDetailsAsync(productsParamsBuilder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> queryProductDetailsList) {
                Logger.error(TAG, "queryProductDetailsAsync billingResult.getResponseCode() = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && queryProductDetailsList != null) {
                    if (queryProductDetailsList.size() > 0) {
                        ProductDetails skuDetails = queryProductDetailsList.get(0);
                        prePayQueryPurchase(activity, strProductId, zoneID, mark, listener, skuDetails);
                    } else {
                        if (listener != null) {
                            listener.onPayWithProductID(-109, null);
                        }
                        return;
                    }
                } else {
                    Logger.error(TAG, "Cant find sku by productId ");
                    isWaitForPurchasesUpdated = false;
                    if (listener != null) {
                        listener.onPayWithProductID(-108, null);
                    }
                    return;
                }
            }
        });
    }

    /**
     * Records the order data before checking owned purchases, so the fields are in place for both
     * the redelivery path and the new purchase path.
     */
    private void prePayQueryPurchase(Activity activity, String strProductId, String zone_id, String mark, final PelneraPayCenterListener listener, ProductDetails skuDetails) {
        // Set before the asynchronous steps so that a second prePayCheckMark arriving meanwhile
        // gets -101.
        isWaitForPurchasesUpdated = true;
        if (mOrderModel == null) {
            mOrderModel = new CreateOrderModel();
        }
        mOrderModel.zone_id = zone_id;
        mOrderModel.mark = mark;
        mOrderModel.third_product_id = strProductId;
        mPayWithProductIDListener = listener;
        // Replaces the Activity from init, so DiliverGood's dialog uses the screen that started
        // this payment.
        mActivity = activity;
        cache_mark = mark;
        cache_product_id = strProductId;

        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
        // Price comes from micros with scale 6, for example 4990000 micros becomes "4.990000"; the
        // currency code is stored alongside it.
        mOrderModel.money = (BigDecimal.valueOf(oneTimePurchaseOfferDetails.getPriceAmountMicros(), 6)).toString();
        mOrderModel.monetary_unit = (oneTimePurchaseOfferDetails.getPriceCurrencyCode());

        // Posted to the main thread, and readiness is checked again there because the client may
        // have disconnected since getSkudetail.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isBillingClientNoNullAndConnectReady()) {
                    isWaitForPurchasesUpdated = false;
                    if (listener != null) {
                        listener.onPayWithProductID(-107, null);
                    }
                    Logger.error(TAG, "query PurchasesAsync not reday");
                    return;
                }
                // Owned INAPP purchases are checked before buying: a purchase still in PURCHASED
                // state is sent to the server and consumed instead of opening a new purchase
                // screen.
                mGoogleBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (list != null) {
                            // True once a purchase has been handed on, so the new purchase is
                            // skipped.
                            boolean number = false; //标记是否处理该补发
                            for (int i = 0; i < list.size(); i++) {
                                final Purchase purchase = list.get(i);
                                // Only the first PURCHASED entry is handled; the break leaves any
                                // others for later calls. It need not be the product that was
                                // asked for.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    if (mOrderModel == null) {
                                        mOrderModel = new CreateOrderModel();
                                    }
                                    mOrderModel.third_order_id = purchase.getOrderId();
                                    mOrderModel.google_token = purchase.getPurchaseToken();
                                    // The mark of the current payment fills in only when the model
                                    // has none.
                                    if (mOrderModel.mark == null || mOrderModel.mark.isEmpty()) {
                                        mOrderModel.mark = mark;
                                    }
                                    // The product id from the purchase itself wins; the requested
                                    // id is used only when it is null or empty.
                                    String productId = purchase.getProducts().get(0);
                                    if (productId == null || productId.isEmpty()) {
                                        mOrderModel.third_product_id = strProductId;
                                    } else {
                                        mOrderModel.third_product_id = productId;
                                    }
                                    // The same shared order object, not a copy, is handed to the
                                    // order submit.
                                    final CreateOrderModel model = mOrderModel;
                                    final String purchaseToken = purchase.getPurchaseToken();
                                    createOrderActionAndConsume(activity, model, purchaseToken);
                                    number = true;
                                    break;
                                }
                            }
                            if (!number) {
                                // Reached when the list holds nothing in PURCHASED state; a null
                                // list also leads to a new purchase below.
                                googlePay(activity, skuDetails);
                            }
                        } else {
                            googlePay(activity, skuDetails);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cleared on every update, before any check, so a new payment can start whatever the
        // result.
        isWaitForPurchasesUpdated = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only the first purchase in the list is used.
            if (purchases == null || purchases.get(0) == null) {
                return;
            }
            Purchase purchase = purchases.get(0);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (mOrderModel == null) {
                    mOrderModel = new CreateOrderModel();
                }

                mOrderModel.third_order_id = purchase.getOrderId();
                mOrderModel.google_token = purchase.getPurchaseToken();
                // Static caches written by prePayQueryPurchase stand in when the order model lacks
                // a mark or product id; the cached product id is used only if the model has none
                // either.
                if (mOrderModel.mark == null || mOrderModel.mark.isEmpty()) {
                    mOrderModel.mark = cache_mark;
                }
                String productId = purchase.getSkus().get(0);
                if (productId == null || productId.isEmpty()) {
                    if (mOrderModel.third_product_id == null || mOrderModel.third_product_id.isEmpty()) {
                        mOrderModel.third_product_id = cache_product_id;
                    }
                } else {
                    mOrderModel.third_product_id = productId;
                }
                DiliverGood(mOrderModel, purchase.getPurchaseToken());
            } else {
                Logger.error(TAG, "onPurchasesUpdated 待处理的购买交易 pending");
                if (null != mPayWithProductIDListener) {
                    mPayWithProductIDListener.onPayWithProductID(-105, null);
                }
            }
        } else {
            Logger.error(TAG, "onPurchasesUpdated responseCode is " + billingResult.getResponseCode());
            if (null != mPayWithProductIDListener) {
                mPayWithProductIDListener.onPayWithProductID(billingResult.getResponseCode(), null);
            }
        }
    }

    /**
     * Submits the order through one reused CreateOrderAction, replacing its callback each time so
     * it refers to this model and token. Success leads to consumeAsync; failure shows an error
     * dialog, queues a CreateOrderJob with the same request JSON in the background, and reports
     * -103 without consuming.
     */
    private void DiliverGood(CreateOrderModel model, String Tokenkey) {
        if (mCreateOrderAction == null) {
            mCreateOrderAction = new CreateOrderAction();
        }
        final CreateOrderModel finalModel = model;
        final String finalTokenkey = Tokenkey;
        CreateOrderAction actionnotify_create = mCreateOrderAction;
        actionnotify_create.setBaseActionResultCallBack(new BaseActionResultCallBack() {
            @Override
            public void onBegin(BaseAction action) {
            }

            @Override
            public void onSuccess(BaseAction action) {
                consumeAsync(finalModel.third_product_id, finalTokenkey);
            }

            @Override
            public void onError(final BaseAction action) {
                final CreateOrderAction createOrderAction = (CreateOrderAction) action;
                //显示下单提交错误dialog
                final MsgDialog iMsgDialog = ((MsgDialog) DialogFactory.create(mActivity, DialogFactory.DialogType.MSG));
                iMsgDialog.setFullMsg();
                iMsgDialog.setTitle(com.sanbao.uc.R.string.uc_create_order_failed);
                iMsgDialog.setMsg(createOrderAction.getOrderBean().getErrorCode());
                final CreateOrderJob job = new CreateOrderJob(createOrderAction.getRequestJson());
                PelneraJobManage.getInstance().getJobManager().addJobInBackground(job);
                iMsgDialog.show();
                //返回正常事件点
                if (null != mPayWithProductIDListener) {
                    mPayWithProductIDListener.onPayWithProductID(-103, null);
                }
            }

            @Override
            public void onFinish(BaseAction action) {

            }

            @Override
            public void onCancel(BaseAction action) {

            }
        });
        actionnotify_create.submit(model);
        return;
    }

    /**
     * Consumes the purchase so the product can be bought again. An empty or null token returns
     * without any callback. On success the listener gets the code with price info from the cache,
     * or -106 if getItemsPriceInfo never loaded that product; a failure code is shifted by 200, so
     * ITEM_NOT_OWNED (8) is reported as 208.
     */
    private void consumeAsync(final String product_id, String Tokenkey) {
        //消耗消费品
        if (Tokenkey == null || Tokenkey.isEmpty()) {
            return;
        }
        isWaitForPurchasesUpdated = false;
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(Tokenkey).build();
        // Only the client's existence is checked here, not readiness; a missing client reports
        // -106.
        if (isBillingClientNoNull()) {
            mGoogleBillingClient.consumeAsync(consumeParams,new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (BillingClient.BillingResponseCode.OK == billingResult.getResponseCode()) {
                        //消费成功事件
                        if (null != mPayWithProductIDListener) {
                            ProductDetails skuDetail = getSkuDetails(product_id);
                            if (skuDetail != null) {
                                ItemPriceInfo itemPriceInfo = new ItemPriceInfo(skuDetail.getProductId(), skuDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), skuDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(), skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                mPayWithProductIDListener.onPayWithProductID(billingResult.getResponseCode(), itemPriceInfo);
                            } else {
                                mPayWithProductIDListener.onPayWithProductID(-106, null);
                            }
                        }
                    } else {
                        //消费错误事件
                        if (null != mPayWithProductIDListener) {
                            mPayWithProductIDListener.onPayWithProductID(billingResult.getResponseCode() + 200, null);
                        }
                    }
                }

            });
        } else {
            if (null != mPayWithProductIDListener) {
                mPayWithProductIDListener.onPayWithProductID(-106, null);
            }
        }
    }

    /**
     * Order submit for an already owned purchase found by prePayQueryPurchase. It uses a new
     * action each call, unlike DiliverGood, and its error dialog uses the passed Activity, titles
     * it as a failed resupply and prefixes the error code with uc_failed_code text. Success
     * consumes; failure queues a CreateOrderJob and reports -103.
     */
    private void createOrderActionAndConsume(final Activity activity, CreateOrderModel model, final String token) {
        isWaitForPurchasesUpdated = false;
        CreateOrderAction uncknow_action = new CreateOrderAction();
        uncknow_action.setBaseActionResultCallBack(new BaseActionResultCallBack() {
            @Override
            public void onBegin(BaseAction action) {
            }

            @Override
            public void onSuccess(BaseAction action) {
                consumeAsync(model.third_product_id, token);
            }

            @Override
            public void onError(final BaseAction action) {
                CreateOrderAction createOrderAction = (CreateOrderAction) action;
                //显示下单提交错误dialog
                final MsgDialog iMsgDialog = ((MsgDialog) DialogFactory.create(activity, DialogFactory.DialogType.MSG));
                iMsgDialog.setFullMsg();
                iMsgDialog.setTitle(com.sanbao.uc.R.string.uc_supply_again_failed);
                String msg = activity.getResources().getString(R.string.uc_failed_code)
                        + createOrderAction.getOrderBean().getErrorCode();
                iMsgDialog.setMsg(msg);
                final CreateOrderJob
                        job = new CreateOrderJob(createOrderAction.getRequestJson());
                PelneraJobManage.getInstance().getJobManager().addJobInBackground(job);
                iMsgDialog.show();//返回正常事件点
                if (null != mPayWithProductIDListener) {
                    mPayWithProductIDListener.onPayWithProductID(-103, null);
                }
            }

            @Override
            public void onFinish(BaseAction action) {

            }

            @Override
            public void onCancel(BaseAction action) {

            }
        });
        uncknow_action.submit(model);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 查询商品价格信息，结果缓存于 mSkuDetailsList
     */
    public void getItemsPriceInfo(final List<String> productIds, final PelneraPayCenterItemListListener listener) {
        // Any non-empty cached list is returned at once, whatever productIds are requested.
        if (mSkuDetailsList.size() != 0) {
            listener.handleSkuDetails(0, mSkuDetailsList);
            return;
        }
        // Cleared before the readiness check, so a not-ready call reports -100 with an empty list.
        mStringSkuDetailsHashMap.clear();
        mSkuDetailsList.clear();
        if (!isBillingClientNoNullAndConnectReady()) {
            listener.handleSkuDetails(-100, mSkuDetailsList);
            Logger.error(TAG, "get good list not ready");
            return;
        }
        // A null id list is treated as empty and still sent as a query.
        List<String> new_productIds = productIds;
        if (new_productIds == null) {
            new_productIds = new ArrayList<String>();
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (int index = 0; index < new_productIds.size(); index++) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(new_productIds.get(index))//required
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams.Builder productsParamsBuilder = QueryProductDetailsParams.newBuilder();
        productsParamsBuilder.setProductList(productList);
        mGoogleBillingClient.queryProductDetailsAsync(productsParamsBuilder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> queryProductDetailsList) {
                // A null result is treated as empty, so the listener always receives a list.
                if (queryProductDetailsList == null) {
                    queryProductDetailsList = new ArrayList<>();
                    queryProductDetailsList.clear();
                }
                // Each product fills both caches, the map for getSkuDetails and the list for the
                // listener.
                for (ProductDetails skuDetail : queryProductDetailsList) {
                    ItemPriceInfo itemPriceInfo = new ItemPriceInfo(skuDetail.getProductId(), skuDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), skuDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(), skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    mStringSkuDetailsHashMap.put(skuDetail.getProductId(), skuDetail);
                    mSkuDetailsList.add(itemPriceInfo);
                }
                // The Play response code is passed as-is; after a failed query the list is empty,
                // so the next call queries again.
                listener.handleSkuDetails(billingResult.getResponseCode(), mSkuDetailsList);
            }
        });
    }

    /**
     * Returns null for any id not loaded by getItemsPriceInfo.
     */
    public ProductDetails getSkuDetails(String productId) {
        if (mStringSkuDetailsHashMap.containsKey(productId)) {
            return mStringSkuDetailsHashMap.get(productId);
        }
        return null;
    }

    /**
     * Last code from onBillingSetupFinished, or 0 before any setup has finished.
     */
    public int getGooglePayServiceState() {
        return googlePayServiceState;
    }

    /**
     * A launch result of OK only means the purchase UI was shown; the outcome arrives at
     * onPurchasesUpdated. A failed launch clears the busy flag and reports -100; a client that
     * is not ready clears it and reports -107.
     */
    private void googlePay(final Activity activity, final ProductDetails skuDetails) {
        // Runs on the main thread and checks readiness again right before launching, because the
        // client can disconnect between steps.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isBillingClientNoNullAndConnectReady()) {
                    isWaitForPurchasesUpdated = false;
                    if (mPayWithProductIDListener != null) {
                        mPayWithProductIDListener.onPayWithProductID(-107, null);
                    }
                    Logger.error(TAG, "launchBillingFlow not ready");
                    return;
                }
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        new ArrayList<>();
                productDetailsParamsList.add(
                        BillingFlowParams .ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .build()
                );
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                // Opens the Play purchase screen for the single product; the purchase result comes
                // later through onPurchasesUpdated.
                int responseCode = mGoogleBillingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                Logger.error(TAG, "launchBillingFlow ResponseCode is " + responseCode);
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    isWaitForPurchasesUpdated = false;
                    if (mPayWithProductIDListener != null) {
                        mPayWithProductIDListener.onPayWithProductID(-100, null);
                    }
                }
            }
        });
    }

    /**
     * Holder class that creates the single instance when getInstance first loads it; the JVM
     * initializes a class only once.
     */
    private static class SingleHolder {
        private static final GooglePlatformPayCenter INSTANCE = new GooglePlatformPayCenter();
    }
}
