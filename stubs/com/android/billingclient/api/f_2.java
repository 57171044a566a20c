/*
 * Stand-in for the billing library's product-details query (a billing service is not rebuilt
 * here): the products asked for, each an id and a type.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Query of products, each an id-and-type pair.
 */
public class f_2 {

    final List<b_2> products;

    private f_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public f_2 a() {
            return new f_2(products);
        }
    }

    public static class b_2 {
        final String productId;
        final String type;

        private b_2(String productId, String type) {
            this.productId = productId;
            this.type = type;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String type;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder c(String type) {
                this.type = type;
                return this;
            }

            public b_2 a() {
                // Unchecked here; the billing library throws when id or type is missing.
                return new b_2(productId, type);
            }
        }
    }
}
