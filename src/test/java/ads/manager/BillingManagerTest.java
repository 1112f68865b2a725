/*
 * Builds the real BillingManager on the Robolectric application and drains the main looper after
 * each step, so callbacks posted there have run before AdPreferences is read again. shouldShowAds
 * is checked once after construction alone, and once after onPurchasesUpdated receives an
 * unacknowledged purchase.
 */
package ads.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.After;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/** The real Play Billing client on a host without Play Store: unpaid, and only the store's answer records a purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @After
    public void tearDown() {
        // The global Koin context outlives each test's application, so it is cleared after every
        // test.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void withoutPlayStoreAdsAreNotRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingManager billing = new BillingManager(app);
        shadowOf(getMainLooper()).idle();
        assertFalse(new AdPreferences(app).shouldShowAds());

        // A purchase handed on unacknowledged: the acknowledgement and the re-query go to the
        // store, which isn't there, so nothing is recorded under remove_ads.
        Purchase purchase = new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "");
        // Response code 0 is the Billing Library's OK, so the purchase is handled as a successful
        // update.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(purchase));
        shadowOf(getMainLooper()).idle();
        assertFalse(new AdPreferences(app).shouldShowAds());
    }
}
