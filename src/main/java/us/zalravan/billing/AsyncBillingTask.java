/*
 * Runs one billing request on an AsyncTask, but only after the billing service is bound.
 * bindThenExecute creates a BillingServiceHelper whose afterBind starts execute. doInBackground
 * then delegates to the subclass's doBillingTask, turns its two checked exceptions into error
 * results carrying a user-facing message, and unbinds. Callers must start the task through
 * bindThenExecute, not execute.
 */
package us.zalravan.billing;

import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import us.zalravan.kinduforcouples.R;

public abstract class AsyncBillingTask<Params, Progress, Result_>
        extends AsyncTask<Params, Progress, AsyncBillingTask.Result<Result_>> {

    private static final String LOG_TAG = "AsyncBillingTask";

    final Context context;
    /**
     * Set by bindThenExecute; subclasses use it inside doBillingTask to reach the bound service.
     */
    BillingServiceHelper billingHelper;

    AsyncBillingTask(Context context) {
        this.context = context;
    }

    /**
     * Binding is asynchronous, so execute runs later from the service connection callback rather
     * than inside this method. The helper binds with the application context.
     */
    @SafeVarargs
    public final void bindThenExecute(final Params... params) {
        Log.d(LOG_TAG, "Initiating BillingServiceHelper binding");
        //noinspection AnonymousInnerClassMayBeStatic
        billingHelper = new BillingServiceHelper(context.getApplicationContext()) {
            @Override
            public void afterBind() {
                Log.d(LOG_TAG, "BillingServiceHelper bound!");
                AsyncBillingTask.this.execute(params);
            }
        };
        billingHelper.bind();
    }

    @SafeVarargs
    @Override
    protected final Result<Result_> doInBackground(Params... params) {
        // A null helper means bindThenExecute was skipped, so no service would be bound.
        if (billingHelper == null) {
            throw new IllegalStateException("Called execute() instead of bindThenExecute()!");
        }

        Result<Result_> result;
        try {
            result = new Result<>(doBillingTask(params));
        } catch (RemoteException e) {
            Crashlytics.log(Log.ERROR, LOG_TAG, "RemoteException thrown: " + e);
            result = Result.networkErr(context);
        } catch (BillingException e) {
            Crashlytics.log(Log.ERROR, LOG_TAG, "BillingException thrown: " + e);
            result = Result.miscErr(context);
        }

        Log.d(LOG_TAG, "doBillingTask() returned result successful: " + result.successful());
        // Reached after either the success path or a caught exception, so each run releases the
        // connection it bound.
        billingHelper.unbind();

        return result;
    }

    /**
     * This function performs the actual work of the AsyncTask. It is the same as
     * {@link #doInBackground(Object[])}, but only called when billing has been successfully
     * initialized.
     *
     * @return The result returned by the billing request, unmodified
     * @throws RemoteException If some error occured with the billing service
     * @throws BillingException If the service returned some error
     */
    protected abstract Result_ doBillingTask(Params... param) throws RemoteException, BillingException;

    /**
     * successful() tests only value, so a doBillingTask that returns null is reported as a failure
     * with errorMessage still null.
     */
    public static class Result<T> {
        @Nullable public T value;
        @Nullable public String errorMessage;

        private Result(@Nullable T value) {
            this.value = value;
            this.errorMessage = null;
        }

        private static <T> Result<T> networkErr(Context context) {
            Result<T> result = new Result<>(null);
            result.errorMessage = context.getString(R.string.store_network_error);
            return result;
        }

        private static <T> Result<T> miscErr(Context context) {
            Result<T> result = new Result<>(null);
            result.errorMessage = context.getString(R.string.billing_misc_error);
            return result;
        }

        public boolean successful() {
            return value != null;
        }
    }
}
