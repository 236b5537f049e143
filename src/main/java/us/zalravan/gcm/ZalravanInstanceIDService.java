/*
 * Sends the device's Firebase messaging token to the server whenever Firebase refreshes it.
 * registerForNotifications is static, so it can be called directly with a token and context as
 * well as from onTokenRefresh. The request runs asynchronously. Only a successful server reply
 * stores the token on the user and enables push notifications. Any failure is logged to
 * Crashlytics and leaves both settings unchanged.
 */
package us.zalravan.gcm;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanUser;
import us.zalravan.services.ZalravanApiService;
import us.zalravan.services.ZalravanServiceGenerator;
import us.zalravan.services.ZalravanTypes;

/**
 * Sends each refreshed FCM token to the Zalravan server.
 */
public class ZalravanInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "ZalravanInstanceIDService";

    public ZalravanInstanceIDService() {
        super();
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

        registerForNotifications(refreshedToken, getApplicationContext());
    }

    public static void registerForNotifications(final String refreshedToken, final Context context) {
        // Send refresh token to Zalravan Server

        Log.d(TAG, "Registering FCM token");

        // The user supplies the API key for the request. The same object is updated in the
        // callback when the request succeeds.
        final ZalravanUser currentUser = new ZalravanUser(context);
        final ZalravanApiService service = ZalravanServiceGenerator.createService(ZalravanApiService.class);

        final Call<ZalravanTypes.ZalravanResponse> call =
                service.registerDevice(
                        new ZalravanTypes.RegisterRequest(refreshedToken),
                        currentUser.getApiKey()
                );

        // Returns immediately; on Android, Retrofit delivers these callbacks on the main thread.
        call.enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                ZalravanTypes.ZalravanResponse resp = response.body();

                // A null body covers non-2xx replies, and a non-null error means the server
                // rejected the token. In neither case is the token saved.
                if (resp == null) {
                    Crashlytics.logException(new Throwable("Null server response"));
                } else if (resp.error != null) {
                    Log.e(TAG, "Zalravan server error: " + resp.error.reason);
                    Crashlytics.logException(new Throwable(resp.error.reason));
                } else {
                    // Set current user FCM token
                    currentUser.setGcmToken(refreshedToken);
                    // Turns on the flag that ZalravanGcmService.createNotification checks before
                    // showing anything.
                    currentUser.setUsePushNotifications(true);
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                // Network failures are only logged; no user state changes.
                Crashlytics.logException(t);
            }
        });
    }
}
