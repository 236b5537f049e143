package us.zalravan;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.Shadows;

import us.zalravan.stubs.billing.PlayBillingStandIn;

/**
 * The host's part of a run: the app as Android starts it, with the Play Store's billing service
 * replaced by its stand-in before the app binds it at start-up.
 */
public class TestApplication extends ZalravanApplication {

    @Override
    public void onCreate() {
        bindBilling(billing());
        super.onCreate();
    }

    /**
     * The billing service the app finds at start-up.
     */
    protected IBinder billing() {
        return new PlayBillingStandIn();
    }

    /**
     * Hands the given billing service to every later bind of Play billing.
     */
    public void bindBilling(IBinder billingService) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billingService);
    }
}
