/*
 * Stand-in for the store behind the billing library (a billing service is not rebuilt here): the
 * catalogue of products, the features supported, the purchases owned and the connected clients.
 * A try or a test fills the catalogue and may drop the connection. Its purchase flow answers
 * unpaid.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    static final Map<String, e_2> catalogue = new LinkedHashMap<>();
    static final Set<String> features = new HashSet<>(Arrays.asList("fff"));
    static final List<Purchase> owned = new ArrayList<>();
    static final List<a_2> clients = new ArrayList<>();

    public static void addProduct(String productId, String title, String price) {
        catalogue.put(productId, new e_2(productId, "inapp", title, price));
    }

    public static void setFeatures(String... supported) {
        features.clear();
        features.addAll(Arrays.asList(supported));
    }

    /**
     * Drops the connection of every connected client and tells its state listener.
     */
    public static void dropConnection() {
        for (a_2 client : new ArrayList<>(clients)) {
            client.disconnect();
        }
    }
}
