/*
 * Stand-in for the billing library's SKU-details query (a billing service is not rebuilt here):
 * the SKU ids asked for and their type.
 */
package com.android.billingclient.api;

import java.util.List;

public class g_2 {

    final List<String> skuList;
    final String type;

    private g_2(List<String> skuList, String type) {
        this.skuList = skuList;
        this.type = type;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skuList;
        private String type;

        public Builder b(List<String> skuList) {
            this.skuList = skuList;
            return this;
        }

        public Builder c(String type) {
            this.type = type;
            return this;
        }

        public g_2 a() {
            return new g_2(skuList, type);
        }
    }
}
