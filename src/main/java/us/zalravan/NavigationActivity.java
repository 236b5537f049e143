/*
 * Base activity for screens that sit inside a navigation drawer. onCreate installs a shared shell
 * layout, wires an ActionBarDrawerToggle to its DrawerLayout and loads the stored user. Subclasses
 * supply their own content through setContentView and name themselves through getCurrentView.
 * NavigationDrawerFragment, found in the shell layout, calls back into the show and logout
 * methods; each show method logs an event through firebaseAnalytics, starts the chosen screen and
 * finishes this one. onStart tells the fragment which screen is showing, so it can highlight that
 * screen and refresh its badges.
 */
package us.zalravan;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.settings.SettingsActivity;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public abstract class NavigationActivity extends ImpactTitleActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {


    private DrawerLayout mDrawerLayout;
    private NavigationDrawerFragment mNavigationDrawerFragment;

    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;

    protected final Context context = this;
    protected ZalravanUser activeUser;

    public NavigationActivity() {
    }

    public NavigationActivity(boolean showEyeIcon, boolean showInfoIcon) {
        super(showEyeIcon, showInfoIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version on purpose: this class's own setContentView inflates into
        // R.id.container, which only exists once this shell layout is in place.
        super.setContentView(R.layout.activity_navigation);
        // The drawer fragment is declared in the shell layout, so it can only be looked up after
        // that layout is set.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        setUpDrawer();
        initSession();

    }

    public void setUpDrawer() {
        mFragmentContainerView = findViewById(R.id.navigation_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Skips rebuilding the options menu while the drawer fragment is not attached to
                // this activity.
                if (!mNavigationDrawerFragment.isAdded()) {
                    return;
                }

                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!mNavigationDrawerFragment.isAdded()) {
                    return;
                }
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle claims taps on the action bar home button to open or close the drawer; any
        // other item goes to the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the drawer's highlight and
        // badges are refreshed each time this screen becomes visible.
        mNavigationDrawerFragment.setCurrentView(getCurrentView());
    }

    protected abstract CurrentView getCurrentView();

    public enum CurrentView {
        Matches, Ideas, Settings
    }

    private void initSession() {
        activeUser = new ZalravanUser(this);
        setUsername(activeUser.getUsername());
    }

    // Hook called from initSession with the stored username, which is empty if none is saved; it
    // does nothing unless a subclass overrides it.
    protected void setUsername(String user) {
    }


    // Subclass layouts are inflated as children of the shell's container, so call this only after
    // this class's onCreate has run. It is final so the drawer shell cannot be replaced.
    @Override
    public final void setContentView(int layoutResId) {
        final ViewGroup layoutView = (ViewGroup) findViewById(R.id.container);
        getLayoutInflater().inflate(layoutResId, layoutView);
    }


    @Override
    public final void showIdeas() {
        // Picking the screen already showing does nothing. Otherwise the new screen starts and
        // this one finishes, so drawer navigation does not pile screens onto the back stack; the
        // other two show methods follow the same rule.
        if (getCurrentView() != CurrentView.Ideas) {
            firebaseAnalytics.logEvent("Ideas", null);
            IdeaTilesActivity.start(this);
            finish();
        }
    }

    @Override
    public final void showMatches() {
        if (getCurrentView() != CurrentView.Matches) {
            firebaseAnalytics.logEvent("Matches", null);
            startActivity(MatchesActivity.class);
            finish();
        }
    }

    @Override
    public final void showSettings() {
        if (getCurrentView() != CurrentView.Settings) {
            firebaseAnalytics.logEvent("Settings", null);
            startActivity(SettingsActivity.class);
            finish();
        }
    }

    @Override
    public final void logout() {
        // Clears the stored session, keeping only the values ZalravanUser.logout preserves, before
        // restartApp runs.
        this.activeUser.logout();
        restartApp();
    }


}
