/*
 * Lets billing tests reset the shared static store and simulate a paid purchase. reset empties the
 * catalogue, the owned purchases and the client list, and puts the feature set back to its
 * starting value. pay records a purchase as owned and hands it, with response code 0, to each
 * connected client's purchases listener.
 */
package com.android.billingclient.api;

import java.util.Collections;

import org.json.JSONObject;

/** Test-only: a clean stand-in store for each test, and a purchase that the user pays. */
public final class TestStore {

    public static void reset() {
        Store.catalogue.clear();
        Store.setFeatures("fff");
        Store.owned.clear();
        Store.clients.clear();
    }

    public static Purchase pay(String productId, String orderId, String purchaseToken) throws Exception {
        Purchase purchase = new Purchase(new JSONObject().put("orderId", orderId).put("productId", productId)
                .put("purchaseToken", purchaseToken).toString(), "signature-" + orderId);
        Store.owned.add(purchase);
        for (a_2 client : Store.clients) {
            client.purchasesListener.a(new d_2(0, ""), Collections.singletonList(purchase));
        }
        return purchase;
    }
}
