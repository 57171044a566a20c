/*
 * Stand-in for the billing library's listener of a consumption
 * (a billing service is not rebuilt here).
 */
package o0;

public interface d_2 {

    void a(com.android.billingclient.api.d_2 billingResult, String purchaseToken);
}
