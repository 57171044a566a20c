/*
 * Stand-in for the billing library's purchase-flow parameters (a billing service is not rebuilt
 * here): the product to buy, from SKU details or from product details, and the account and
 * profile ids.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Builders gather one product plus account and profile ids into immutable parameters.
 */
public class c_2 {

    final e_2 product;
    final String accountId;
    final String profileId;

    private c_2(e_2 product, String accountId, String profileId) {
        this.product = product;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private e_2 product;
        private String accountId;
        private String profileId;

        public Builder e(SkuDetails skuDetails) {
            this.product = skuDetails.product;
            return this;
        }

        public Builder d(List<b_2> productDetailsParamsList) {
            // Keeps only the first entry, and an empty list throws IndexOutOfBoundsException; the
            // billing library keeps every entry.
            this.product = productDetailsParamsList.get(0).productDetails;
            return this;
        }

        public Builder c(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder b(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public c_2 a() {
            return new c_2(product, accountId, profileId);
        }
    }

    public static class b_2 {
        final e_2 productDetails;

        private b_2(e_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private e_2 productDetails;

            public Builder b(e_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
