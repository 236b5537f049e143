/*
 * Runs once when the process starts. It initializes Fabric with Crashlytics, writes screen density
 * and size to the crash log, and starts consuming outstanding in-app purchases.
 */
package us.zalravan;

import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import us.zalravan.billing.ConsumePurchaseTask;

public class ZalravanApplication extends Application {

    /**
     * Tag under which device details appear in the crash log.
     */
    private final static String DEVICE_CONFIG = "DeviceConfig";

    @Override
    public void onCreate() {

        super.onCreate();

        Log.d("ZalravanApplication", "Application created!");

        // Fabric must be initialized first, because logDeviceInfo writes through Crashlytics.
        initFabric();
        logDeviceInfo();
        consumePurchases();

    }

    private void consumePurchases() {

        // Consume any outstanding purchases at app start
        new ConsumePurchaseTask(this).bindThenExecute();
    }

    /**
     * disabled(false) keeps crash reporting on in every build.
     */
    private void initFabric() {

        // Set up Crashlytics, always enabled
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();

        // Initialize Fabric with Crashlytics.
        Fabric.with(this, crashlytics);

    }

    private void logDeviceInfo() {

        Configuration config = getResources().getConfiguration();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // densityDpi is dots per inch; the dimensions on the next line are in density-independent
        // pixels.
        Crashlytics.log(Log.INFO, DEVICE_CONFIG, "Screen density: "
                + metrics.densityDpi);
        Crashlytics.log(Log.INFO, DEVICE_CONFIG, "Screen dimensions (dp): "
                + config.screenWidthDp + "x" + config.screenHeightDp);

    }


}
