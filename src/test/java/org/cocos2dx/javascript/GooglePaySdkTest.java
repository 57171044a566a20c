/*
 * Runs GooglePaySdk against the billing store held in static Store fields, which TestStore resets
 * before each launch. Purchase flows show up in the store's log, results for the script under
 * googlepaycb, and consumption in the bridge's own log. Payments arrive only through
 * TestStore.pay, because the store's own flow always ends unpaid. The last test drives the main
 * looper's clock to time the reconnect.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.android.billingclient.api.TestStore;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePaySdkTest {

    private GooglePaySdk pay;

    @Before
    public void startWithCatalogue() throws Exception {
        // The store and its client list are static and outlive a test, so they are reset before
        // launch; gems_100 is then the only product.
        TestStore.reset();
        Store.addProduct("gems_100", "100 Gems", "$0.99");
        Host.start();
        pay = GooglePaySdk.getInstance();
    }

    @Test
    public void buyProductThroughProductDetails() {
        // With product details supported, the account id is passed as both the account and the
        // profile id.
        pay.buyProduct("gems_100", "acc-1");
        assertEquals(Collections.singletonList("purchase flow: product gems_100, account acc-1, profile acc-1"),
                Host.logs("BillingStandIn"));

        pay.buyProduct("gems_999", "acc-1");
        // An id missing from the catalogue is reported to the script, and no flow starts.
        assertEquals(Collections.singletonList("googlepaycb.onGooglePayInvalidProductID('gems_999')"), Host.scripts());
    }

    @Test
    public void buyProductThroughSkuDetailsWhenProductDetailsUnsupported() {
        // With no features supported, the bridge falls back to SKU details, and the account and
        // profile ids stay null.
        Store.setFeatures();
        pay.buyProduct("gems_100", "acc-1");
        assertEquals(Collections.singletonList("purchase flow: product gems_100, account null, profile null"),
                Host.logs("BillingStandIn"));

        pay.buyProduct("gems_999", "acc-1");
        assertEquals(Collections.singletonList("googlepaycb.onGooglePayInvalidProductID('gems_999')"), Host.scripts());
    }

    @Test
    public void unpaidFlowReportsNothingAndPaidPurchaseIsReportedAndConsumed() throws Exception {
        pay.buyProduct("gems_100", "acc-1");
        pay.queryPurchasesAsync();
        // The flow ends unpaid and nothing is owned, so neither call reports anything.
        assertEquals(Collections.emptyList(), Host.scripts());

        Purchase paid = TestStore.pay("gems_100", "GPA.1", "token-1");
        // The bridge's purchases listener passes the purchase's original JSON to the script, in
        // single quotes.
        String reported = "googlepaycb.onGooglePayPurchasesUpdated('" + paid.b() + "')";
        assertEquals(Collections.singletonList(reported), Host.scripts());

        // While the purchase is still owned, a query reports it again.
        pay.queryPurchasesAsync();
        assertEquals(Arrays.asList(reported, reported), Host.scripts());

        // Consumption goes by order id: an unknown id never reaches consumeAsync.
        pay.consumeProduct("GPA.unknown");
        assertTrue(Host.logs("GooglePaySdk").stream().noneMatch(m -> m.startsWith("consumeAsync")));
        pay.consumeProduct("GPA.1");
        assertTrue(Host.logs("GooglePaySdk").contains("getPurchaseToken: token-1"));

        // Consumed at the store: it is owned no more, so a second consumption is refused.
        pay.consumeProduct("GPA.1");
        assertEquals(1, Host.logs("GooglePaySdk").stream().filter(m -> m.startsWith("getPurchaseToken")).count());
        // Once consumed, the purchase is no longer owned, so the query adds no report.
        pay.queryPurchasesAsync();
        assertEquals(2, Host.scripts().size());
    }

    @Test
    public void droppedConnectionIsRetriedAfterThreeSeconds() {
        // With the connection dropped, at 2.9 s no purchase flow has started.
        Store.dropConnection();
        pay.buyProduct("gems_100", "acc-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Collections.emptyList(), Host.logs("BillingStandIn"));

        // The last 100 ms bring the clock to 3 s and the client reconnects; counting both buys,
        // only one flow starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pay.buyProduct("gems_100", "acc-1");
        assertEquals(1, Host.logs("BillingStandIn").size());
    }
}
