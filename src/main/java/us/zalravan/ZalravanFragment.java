/*
 * Base fragment that records whether it has been destroyed, launches activities by class and
 * builds the active user from its host activity on first use.
 */
package us.zalravan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.NonNull;

public class ZalravanFragment extends Fragment {

    private boolean mIsDestroyed = false;
    private ZalravanUser activeUser;

    public ZalravanFragment() {
        super();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stays true afterwards, so isDestroyed reports it for the rest of the object's life.
        mIsDestroyed = true;

    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    protected void startActivity(@NonNull Class<? extends Activity> classToLaunch) {
        startActivity(new Intent(getActivity(), classToLaunch));
    }

    protected ZalravanUser getActiveUser() {

        // The user is built once and cached for later calls.
        if (activeUser != null) return activeUser;

        Activity activity = getActivity();

        // getActivity returns null until the fragment is attached, so calling this too early
        // throws.
        if (activity == null) {

            throw new RuntimeException("Call to ZalravanFragment.getActiveUser() before context instantiated!");

        }

        activeUser = new ZalravanUser(activity);
        return activeUser;

    }

}
