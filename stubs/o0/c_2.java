/*
 * Stand-in for the billing library's consumption parameters (a billing service is not rebuilt
 * here): the token of the purchase to consume.
 */
package o0;

public class c_2 {

    public final String purchaseToken;

    private c_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public c_2 a() {
            return new c_2(purchaseToken);
        }
    }

    @Override
    public String toString() {
        return "ConsumeParams{purchaseToken=" + purchaseToken + "}";
    }
}
