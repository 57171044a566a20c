/*
 * Stand-in for the billing library's product details (a billing service is not rebuilt here): one
 * product of the stand-in store's catalogue.
 */
package com.android.billingclient.api;

public class e_2 {

    final String productId;
    final String type;
    final String title;
    final String price;

    e_2(String productId, String type, String title, String price) {
        this.productId = productId;
        this.type = type;
        this.title = title;
        this.price = price;
    }

    @Override
    public String toString() {
        return "{productId=" + productId + ", type=" + type + ", title=" + title + ", price=" + price + "}";
    }
}
