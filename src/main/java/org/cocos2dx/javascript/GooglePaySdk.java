/*
 * Bridges in-app purchases between the Cocos2d-x JavaScript layer and the billing library under
 * com.android.billingclient.api, through one shared instance. initSdk must run first: it stores
 * the Activity, builds billingClient with purchasesUpdatedListener, and hands
 * billingClientStateListener to j(), whose disconnect callback schedules a reconnect attempt three
 * seconds later. buyProduct looks up the product id and launches the purchase flow. Purchases
 * reported by purchasesUpdatedListener or by queryPurchasesAsync are appended to mPurchasesList
 * and forwarded one by one to googlepaycb callbacks on the GL thread. consumeProduct later picks a
 * stored purchase by matching orderId and passes it to handlePurchase.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.List;

import o0.b_2;
import o0.c_2;
import o0.e_2;
import o0.g_2;
import o0.h_2;
import o0.i_2;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GooglePaySdk
{
    /**
     * Created on the first getInstance call; no code in this class ever clears it, so every caller
     * shares the same billing state and purchase list.
     */
    private static GooglePaySdk mInstance = null;

    private final static String TAG = "GooglePaySdk";

    /**
     * Null until initSdk. It is used to build billingClient and is passed to billingClient.e when
     * a purchase flow is launched.
     */
    private Activity mActivity = null;

    /**
     * Null until initSdk. buyProduct calls billingClient.c before any null check, so initSdk must
     * have run before buyProduct is called.
     */
    private a_2 billingClient = null;

    /**
     * Both purchasesUpdatedListener and queryPurchasesAsync append here. No code in this class
     * removes entries, so the same purchase can be stored more than once, and consumeProduct uses
     * the first match.
     */
    private ArrayList<Purchase> mPurchasesList = new ArrayList<Purchase>() {};

    /**
     * Passed to billingClient.j both at init and on each retry. a() only logs under
     * onBillingSetupFinished, and the value returned by billingResult.b() is discarded. b() logs
     * under onBillingServiceDisconnected and schedules the reconnect check.
     */
    private final b_2 billingClientStateListener = new b_2() {
        @Override
        public void a(d_2 billingResult) {
            Log.i(TAG, "onBillingSetupFinished:" + billingResult.toString());
            billingResult.b();
        }

        @Override
        public void b() {
            Log.i(TAG, "onBillingServiceDisconnected");
            // The delay is 3 * 1000 = 3000 ms. handler is declared below this listener, but it is
            // read only when the callback fires, after construction, so it is already initialised
            // by then.
            handler.postDelayed(retryConnectRunnable, 3 * 1000);
        }
    };

    /**
     * Runs callbacks on the looper of the thread that first calls getInstance. If that thread has
     * no looper, the main looper is used instead.
     */
    private final Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());

    /**
     * Retries only when billingClient exists and its b() still returns 0 at the moment the
     * runnable runs. Because the retry passes the same listener to j(), each new disconnect
     * schedules another attempt, giving a retry every 3 s for as long as that condition holds.
     */
    private final Runnable retryConnectRunnable = new Runnable() {
        @Override
        public void run() {
            //再次检查连接是否断开。用来保证连接断开时候，重新把连接建立好
            if (null != billingClient && billingClient.b() == 0) {
                Log.i(TAG, "retryConnectRunnable");
                billingClient.j(billingClientStateListener);
            }
        }
    };

    /**
     * The lazy getter that creates the shared instance on first use and returns that same object
     * on every later call.
     */
    public static GooglePaySdk getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new GooglePaySdk();
        }
        return mInstance;
    }

    /**
     * Registered with the client builder in initgooglePlay. Any response code other than 0 drops
     * the whole batch without telling the script. Otherwise each purchase is stored and then
     * posted separately. For example, two purchases give two list entries and two queued
     * evalString calls, in list order.
     */
    private final g_2 purchasesUpdatedListener = new g_2() {
        @Override
        public void a(d_2 billingResult, List<Purchase> purchases) {
            Log.i(TAG, "onPurchasesUpdated:billingResult:" + billingResult.toString() +
                    "  purchases:" + (purchases == null?"null":purchases.toString()));
            int responseCode = billingResult.b();

            if (responseCode != 0) {
                return;
            }

            // A null or empty list with code 0 does nothing at all.
            if(purchases != null && purchases.size() > 0){
                for (Purchase purchase : purchases) {
                    Log.i(TAG, "getOriginalJson: " + purchase.b());
                    mPurchasesList.add(purchase);

                    // The value of purchase.b() is inserted between the single quotes as it
                    // stands. For example, {"x":1} yields
                    // googlepaycb.onGooglePayPurchasesUpdated('{"x":1}').
                    final String script = String.format("googlepaycb.onGooglePayPurchasesUpdated('%s')",purchase.b());
                    // Script evaluation is posted to the Cocos2d-x GL thread rather than run on
                    // the billing callback thread. An exception from one script is printed and
                    // swallowed, so the remaining posted callbacks still run.
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Cocos2dxJavascriptJavaBridge.evalString(script);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Builds c_2 params from purchase.c() and passes them with a logging listener to
     * billingClient.a. The listener returns on a nonzero code, and otherwise logs purchase.c() and
     * purchase.d(). No script is notified either way, and mPurchasesList is left unchanged.
     */
    private void handlePurchase(final Purchase purchase) {
        c_2 consumeParams =
                c_2
                        .b()
                        .b(purchase.c())
                        .a();

        o0.d_2 listener = new o0.d_2() {
            @Override
            public void a(d_2 billingResult, String purchases) {
                Log.i(TAG, "onConsumeResponse:billingResult:" + billingResult.toString() +
                        "  purchases:" + purchases);
                int responseCode = billingResult.b();

                if (responseCode != 0) {
                    return;
                }

                Log.i(TAG, "getPurchaseToken: " + purchase.c());
                Log.i(TAG, "getSignature: " + purchase.d());
            }
        };
        // When the client is null or d() is false, nothing is sent, and the caller gets no signal
        // of any kind.
        if(billingClient != null && billingClient.d())
        {
            Log.i(TAG, "consumeAsync:" + consumeParams.toString());
            billingClient.a(consumeParams, listener);
        }
    }

    /**
     * Rebuilds billingClient bound to mActivity and purchasesUpdatedListener, then passes the
     * state listener to j(). A second initSdk replaces the field, and this code does nothing with
     * the previous client.
     */
    private void initgooglePlay()
    {
        billingClient =
                a_2.f(mActivity)
                        .c(purchasesUpdatedListener)
                        .b()
                        .a();
        billingClient.j(billingClientStateListener);
    }

    /**
     * The branch is chosen by billingClient.c("fff").b(). A nonzero value leads to a SkuDetails
     * query through i(); zero leads to a product-details query through g(). In either branch the
     * query is sent only when d() is true, and otherwise nothing happens and no callback fires. A
     * nonzero lookup code or an empty result list reports the id through
     * onGooglePayInvalidProductID.
     */
    public void buyProduct(final String productId, final String accountId)
    {
        // Fall back to SKU details when product details are not supported
        if(billingClient.c("fff").b() != 0) {
            // A single-id list with type "inapp", so at most the requested product comes back.
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            com.android.billingclient.api.g_2 skuParams = com.android.billingclient.api.g_2
                    .c()
                    .b(skuList)
                    .c("inapp")
                    .a();

            if(billingClient != null && billingClient.d()) {
                billingClient.i(
                        skuParams,
                        new i_2 () {
                            @Override
                            public void a(d_2 billingResult, List<SkuDetails> skuDetailsList) {
                                Log.i(TAG, "onSkuDetailsResponse:billingResult:" + billingResult.toString() +
                                        "   skuDetailsList:" + (skuDetailsList == null?"null":skuDetailsList.toString()));
                                int responseCode = billingResult.b();
                                // Only the first SkuDetails entry is used, even if more are
                                // returned.
                                if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
                                SkuDetails skuDetails = skuDetailsList.get(0);

                                com.android.billingclient.api.c_2 billingFlowParams = com.android.billingclient.api.c_2
                                        .a()
                                        .e(skuDetails)
                                        .a();

                                    // accountId is not used in this branch. Only the SkuDetails go
                                    // into the flow params.
                                    billingClient.e(mActivity, billingFlowParams);
                                } else {
                                    Log.i(TAG, "Product ID Invalid:" + productId);
                                    final String script = String.format("googlepaycb.onGooglePayInvalidProductID('%s')",productId);
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Cocos2dxJavascriptJavaBridge.evalString(script);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }
        else{
            // A single product entry with the requested id and type "inapp".
            List<f_2.b_2> productList = new ArrayList<>();
            productList.add(
                    f_2.b_2.a()
                            .b(productId)
                            .c("inapp")
                            .a());

            f_2 params = f_2.a()
                    .b(productList)
                    .a();

            if(billingClient != null && billingClient.d()) {
                billingClient.g(
                        params,
                        new e_2 () {
                            @Override
                            public void a(d_2 billingResult, List<com.android.billingclient.api.e_2> productDetailsList) {
                                Log.i(TAG, "onProductDetailsResponse:billingResult:" + billingResult.toString() +
                                        "   productDetailsList:" + productDetailsList.toString());
                                int responseCode = billingResult.b();
                                // As in the other branch, only the first returned details entry is
                                // used.
                                if (responseCode == 0 && productDetailsList.size() > 0) {
                                    com.android.billingclient.api.e_2 productDetails = productDetailsList.get(0);

                                    List<com.android.billingclient.api.c_2.b_2> productDetailsParamsList = new ArrayList<>();
                                    productDetailsParamsList.add(
                                            com.android.billingclient.api.c_2.b_2.a()
                                                    .b(productDetails)
                                                    .a());

                                    // The same accountId is passed to both c() and b() of the flow
                                    // builder.
                                    com.android.billingclient.api.c_2 billingFlowParams = com.android.billingclient.api.c_2
                                            .a()
                                            .d(productDetailsParamsList)
                                            .c(accountId)
                                            .b(accountId)
                                            .a();

                                    billingClient.e(mActivity, billingFlowParams);
                                } else {
                                    Log.i(TAG, "Product ID Invalid:" + productId);
                                    final String script = String.format("googlepaycb.onGooglePayInvalidProductID('%s')",productId);
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Cocos2dxJavascriptJavaBridge.evalString(script);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }

    /**
     * Scans in insertion order and stops at the first purchase whose a() equals orderId, so
     * duplicates are handled only once. With no match, nothing happens. The entry stays in the
     * list after it is handed to handlePurchase.
     */
    public void consumeProduct(final String orderId)
    {
        for (Purchase purchase : mPurchasesList) {
            if(purchase.a().equals(orderId)) {
                handlePurchase(purchase);
                break;
            }
        }
    }

    /**
     * Must precede buyProduct, consumeProduct and queryPurchasesAsync, because those all read
     * billingClient.
     */
    public void initSdk(Activity activity)
    {
        Log.i(TAG, "initSdk");
        mActivity = activity;
        initgooglePlay();
    }

    /**
     * Queries "inapp" purchases when the client is non-null and d() is true; otherwise it returns
     * silently. Each result is stored and forwarded exactly as in purchasesUpdatedListener, so a
     * purchase already held in mPurchasesList is appended again. A nonzero code drops the whole
     * result.
     */
    public void queryPurchasesAsync()
    {
        if(billingClient != null && billingClient.d()) {
            billingClient.h(
                    h_2.a()
                            .b("inapp")
                            .a(),
                    new o0.f_2 () {
                        @Override
                        public void a(d_2 billingResult, List<Purchase> purchases) {
                            int responseCode = billingResult.b();
                            if (responseCode != 0) {
                                return;
                            }

                            for (Purchase purchase : purchases) {
                                Log.i(TAG, "getOriginalJson: " + purchase.b());


                                mPurchasesList.add(purchase);

                                final String script = String.format("googlepaycb.onGooglePayPurchasesUpdated('%s')", purchase.b());
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Cocos2dxJavascriptJavaBridge.evalString(script);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }
}
