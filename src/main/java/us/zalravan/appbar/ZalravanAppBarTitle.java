/*
 * Title-only app bar view model. supportBar wires a Toolbar into the activity and returns a model
 * whose info and eye flags stay false, which is why its click handlers do nothing.
 */
package us.zalravan.appbar;

import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;

import us.zalravan.ZalravanActivity;

public class ZalravanAppBarTitle extends ZalravanAppBarVM {

    public ZalravanAppBarTitle(String title) {
        super(title);
    }

    public static ZalravanAppBarTitle supportBar(ZalravanActivity activity,
                                              @StringRes int titleRes, Toolbar bar) {
        return supportBar(activity, activity.getString(titleRes), bar);
    }

    /**
     * setSupportActionBar must run before getSupportActionBar can return the bar. The activity
     * title is blanked, leaving the returned model's title as the text to show.
     */
    public static ZalravanAppBarTitle supportBar(ZalravanActivity activity, String title, Toolbar bar) {
        activity.setSupportActionBar(bar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setTitle("");

        return new ZalravanAppBarTitle(title);
    }

    @Override
    public void onEyeClick(boolean checked) {

    }

    @Override
    public void onInfoClick() {

    }
}
