/*
 * Stand-in for the billing library's listener of an owned-purchases query
 * (a billing service is not rebuilt here).
 */
package o0;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface f_2 {

    void a(d_2 billingResult, List<Purchase> purchases);
}
