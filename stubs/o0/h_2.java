/*
 * Stand-in for the billing library's owned-purchases query (a billing service is not rebuilt
 * here): the product type asked for.
 */
package o0;

public class h_2 {

    public final String type;

    private h_2(String type) {
        this.type = type;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String type;

        public Builder b(String type) {
            this.type = type;
            return this;
        }

        public h_2 a() {
            return new h_2(type);
        }
    }
}
