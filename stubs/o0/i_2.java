/*
 * Stand-in for the billing library's listener of a SKU-details query
 * (a billing service is not rebuilt here).
 */
package o0;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface i_2 {

    void a(d_2 billingResult, List<SkuDetails> skuDetailsList);
}
