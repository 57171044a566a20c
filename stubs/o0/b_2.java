/*
 * Stand-in for the billing library's listener of the connection to the store
 * (a billing service is not rebuilt here).
 */
package o0;

import com.android.billingclient.api.d_2;

public interface b_2 {

    void a(d_2 billingResult);

    void b();
}
