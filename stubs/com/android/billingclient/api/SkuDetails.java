/*
 * Stand-in for the billing library's SKU details (a billing service is not rebuilt here): the
 * details of one product of the stand-in store's catalogue.
 */
package com.android.billingclient.api;

public class SkuDetails {

    final e_2 product;

    SkuDetails(e_2 product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + product;
    }
}
