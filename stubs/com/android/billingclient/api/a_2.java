/*
 * Stand-in for the billing library's client (a billing service is not rebuilt here): it connects
 * to the stand-in Store, answers its queries from the Store's catalogue and owned purchases,
 * consumes owned purchases, and its purchase flow answers unpaid (the user cancelled).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import o0.b_2;

public class a_2 {

    private static final String TAG = "BillingStandIn";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;

    final o0.g_2 purchasesListener;
    private b_2 stateListener = null;
    private int state = DISCONNECTED;

    private a_2(o0.g_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here, whereas the billing library's builder keeps it for binding to
     * the Play service.
     */
    public static Builder f(Context context) {
        return new Builder();
    }

    public static class Builder {
        private o0.g_2 purchasesListener;

        public Builder c(o0.g_2 purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /**
         * Enables pending purchases; the stand-in has none.
         */
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }

    /**
     * Connects at once and reports success before returning, whereas the billing library connects
     * to the Play service asynchronously and can report a failure.
     */
    public void j(b_2 listener) {
        stateListener = listener;
        state = CONNECTED;
        if (!Store.clients.contains(this)) {
            Store.clients.add(this);
        }
        listener.a(new d_2(OK, ""));
    }

    void disconnect() {
        state = DISCONNECTED;
        Store.clients.remove(this);
        stateListener.b();
    }

    public int b() {
        return state;
    }

    public boolean d() {
        return state == CONNECTED;
    }

    public d_2 c(String feature) {
        return Store.features.contains(feature) ? new d_2(OK, "") : new d_2(FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /**
     * The query answers even after disconnect, whereas the billing library would report the
     * service as disconnected.
     */
    public void g(f_2 params, o0.e_2 listener) {
        List<e_2> found = new ArrayList<>();
        for (f_2.b_2 asked : params.products) {
            e_2 product = Store.catalogue.get(asked.productId);
            if (product != null && product.type.equals(asked.type)) {
                found.add(product);
            }
        }
        listener.a(new d_2(OK, ""), found);
    }

    public void i(g_2 params, o0.i_2 listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skuList) {
            e_2 product = Store.catalogue.get(sku);
            if (product != null && product.type.equals(params.type)) {
                found.add(new SkuDetails(product));
            }
        }
        listener.a(new d_2(OK, ""), found);
    }

    /**
     * Shows the purchase of a catalogue product, which the user never pays: the purchases listener
     * hears that the user cancelled.
     */
    public d_2 e(Activity activity, c_2 params) {
        if (params.product == null || !Store.catalogue.containsKey(params.product.productId)) {
            return new d_2(ITEM_UNAVAILABLE, "Item unavailable");
        }
        Log.i(TAG, "purchase flow: product " + params.product.productId + ", account " + params.accountId
                + ", profile " + params.profileId);
        purchasesListener.a(new d_2(USER_CANCELED, "User canceled"), null);
        return new d_2(OK, "");
    }

    public void h(o0.h_2 params, o0.f_2 listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : Store.owned) {
            e_2 product = Store.catalogue.get(purchase.productId());
            if (product != null && product.type.equals(params.type)) {
                found.add(purchase);
            }
        }
        listener.a(new d_2(OK, ""), found);
    }

    /**
     * Consumption always answers at once and never checks the connection state.
     */
    public void a(o0.c_2 params, o0.d_2 listener) {
        for (Purchase purchase : Store.owned) {
            if (purchase.c().equals(params.purchaseToken)) {
                Store.owned.remove(purchase);
                listener.a(new d_2(OK, ""), params.purchaseToken);
                return;
            }
        }
        listener.a(new d_2(ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
    }
}
