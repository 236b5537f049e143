/*
 * Retrofit callback for calls whose result is not needed: any response that arrives is dropped,
 * and failures are logged as a warning and reported to Crashlytics.
 */
package us.zalravan.services;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SilentResponse implements Callback<ZalravanTypes.ZalravanResponse> {

    private static final String TAG = "SilentResponse";

    @Override
    public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
    }

    @Override
    public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
        Log.w(TAG, t.toString());
        Crashlytics.logException(t);
    }
}
