/*
 * Base activity for the app's screens. On creation it sets up analytics, writes to the Crashlytics
 * log, builds the API service, loads the active user and locks the screen to portrait. Between
 * onResume and onPause it listens for local notification broadcasts and hands each one to
 * onNotification. It also has helpers for launching activities, restarting at the login screen,
 * showing a progress dialog or bar, and turning a service response into a toast. Subclasses
 * override getScreenName and onNotification to change tracking and notification handling.
 */
package us.zalravan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import us.zalravan.gcm.ZalravanGcmService;
import us.zalravan.onboarding.LoginActivity;
import us.zalravan.services.ZalravanApiService;
import us.zalravan.services.ZalravanServiceGenerator;
import us.zalravan.services.ZalravanTypes;

public abstract class ZalravanActivity extends AppCompatActivity {

    /**
     * Lets anonymous inner classes in subclasses reach the activity without a qualified this.
     */
    protected final ZalravanActivity thisContext = this;
    /**
     * Uses the runtime subclass name, so a subclass named FooActivity logs under "FooActivity".
     */
    protected final String LOG_TAG = getClass().getSimpleName();
    protected ZalravanUser activeUser;
    public ZalravanApiService service;
    public FirebaseAnalytics firebaseAnalytics;
    @Deprecated
    private ProgressDialog progressDialog;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must be assigned before trackScreenView, which reads it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        trackScreenView();

        Crashlytics.log(Log.INFO, getLocalClassName(), "Activity Created!");

        service = ZalravanServiceGenerator.createService(ZalravanApiService.class);

        // Ensure user is set up
        activeUser = new ZalravanUser(this);

        // Only allow portrait orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (ZalravanConstants.DEBUG) {
            if (activeUser != null && activeUser.getApiKey() != null)
                Log.i("User API Key", activeUser.getApiKey());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listen for notification broadcasts
        IntentFilter notificationFilter = new IntentFilter(
                ZalravanGcmService.ACTION_NOTIFICATION);
        // Registered here and removed in onPause, so notifications reach the activity only while
        // it is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotificationReceiver,
                notificationFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop listening for notification broadcasts
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(onNotificationReceiver);

    }

    protected final void verifyIsLoggedIn() {

        // Reads activeUser, so it can be called only after onCreate has created it.
        if (!activeUser.isLoggedIn())
            restartApp();

    }

    protected final void restartApp() {
        // Goes through the task-clearing launch, so the user cannot navigate back into screens of
        // the logged-out session.
        startActivityRefreshTask(LoginActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // With no break, control falls into default after finish() and the superclass
                // result is returned.
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Starts the provided activity after logging it in Crashlytics.
     *
     * @param classToLaunch Class to launch
     */
    public void startActivity(@NonNull Class<? extends Activity> classToLaunch) {

        Crashlytics.log(0, getLocalClassName(), "Starting activity class: "
                + classToLaunch.getSimpleName());

        startActivity(new Intent(this, classToLaunch));

    }

    public void startActivityRefreshTask(
            @NonNull Class<? extends Activity> classToLaunch) {

        // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK; the launched
        // activity becomes the root of a fresh task and the activities of the old task are
        // finished.
        startActivity(new Intent(this, classToLaunch)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    @Deprecated
    public void openProgressDialog(@StringRes int messageId) {

        // One dialog is created on first use and reused, so repeated calls retitle the same dialog
        // instead of stacking new ones.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(messageId);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until closeProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Deprecated
    public void closeProgressDialog() {

        // Does nothing if openProgressDialog was never called.
        if (progressDialog != null)
            progressDialog.cancel();

    }

    /**
     * Show the progress bar. Looks up the view on first call.
     */
    public void showProgressBar() {

        // Looked up by id in the current layout; if the layout has no such view the field stays
        // null, this call does nothing, and the next call tries the lookup again.
        if (progressBar == null)
            progressBar = findViewById(R.id.progressBar);

        if (progressBar != null)
            progressBar.setVisibility(ProgressBar.VISIBLE);

    }

    public void hideProgressBar() {

        // Hides only a bar that showProgressBar has already found.
        if (progressBar != null)
            progressBar.setVisibility(ProgressBar.GONE);

    }

    @ColorInt
    public int getMeColor(@ColorRes int id) {

        // Uses the Resources lookup without a theme and returns the color as a packed ARGB int.
        return getResources().getColor(id);

    }

    /**
     * Receives notification broadcasts while the activity is in the foreground and passes
     * them to {@link #onNotification(Intent)}.
     */
    private BroadcastReceiver onNotificationReceiver
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNotification(intent);
        }
    };

    protected void onNotification(Intent intent) {

        // Extract data included in the Intent
        Bundle extras = intent.getExtras();

        // Reads only the notification text extra and logs it; subclasses override this to react.
        String message = extras.getString(ZalravanGcmService.Keys.NOTIFICATION_TEXT);

        Log.d(LOG_TAG, message);


    }

    protected void trackScreenView() {

        int screenName = getScreenName();

        // Zero or a negative value means no tracking; a positive value is used as a string
        // resource id and resolved to the screen name.
        if (screenName > 0) {
            firebaseAnalytics.setCurrentScreen(this, getString(screenName), null);
        }

    }

    protected int getScreenName() {
        // The default of 0 turns screen tracking off; subclasses return a string resource id.
        return 0;
    }

    public ZalravanUser getActiveUser() {
        return activeUser;
    }

    public ZalravanApiService getService() {
        return service;
    }

    /**
     * Returns true when an error was shown, so callers should go on with the response only when it
     * returns false.
     */
    public boolean checkForServiceError(ZalravanTypes.ZalravanResponse responseData) {

        // A null response is reported to Crashlytics as an exception and shown with a generic
        // message.
        if (responseData == null) {
            Crashlytics.logException(new Exception("Unknown Server Error"));
            Toast.makeText(this, "Unknown Server Error", ZalravanConstants.TOAST_LENGTH).show();
            return true;
        } else if (responseData.error != null) {
            // A response with an error object shows that object's message; a response without one
            // counts as success.
            Toast.makeText(this, responseData.error.message, ZalravanConstants.TOAST_LENGTH).show();
            return true;
        } else {
            return false;
        }

    }

}
