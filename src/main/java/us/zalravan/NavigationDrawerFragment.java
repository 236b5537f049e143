/*
 * Drawer panel that lists the Matches, Ideas and Settings screens plus wildcard and logout
 * entries, and forwards taps to the host activity through NavigationDrawerCallbacks. onCreateView
 * inflates the rows and attaches the click handlers. onActivityCreated binds the host as the
 * callback and picks up its user's notification flags. The host then calls setCurrentView to
 * highlight its own row and to show or hide badge icons from those flags.
 */
package us.zalravan;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zalravan.ideas.WildcardActivity;
import us.zalravan.kinduforcouples.R;

public class NavigationDrawerFragment extends Fragment {


	private NavigationDrawerCallbacks mCallbacks;

	private static final int SELECTED_COLOR = R.color.zalravan_aqua;

	private View mDrawerView;

	private View matchesView;
	private View ideasView;
	private View settingsView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The host activity must implement NavigationDrawerCallbacks, or this cast throws a
		// ClassCastException.
		mCallbacks = (NavigationDrawerCallbacks) getActivity();
		notifications = ((ZalravanActivity) getActivity()).activeUser.notifications;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		matchesView = mDrawerView.findViewById(R.id.matches);
		ideasView = mDrawerView.findViewById(R.id.ideas);
		settingsView = mDrawerView.findViewById(R.id.settings);
		attachCallbacks();
		// The wildcard entry starts its activity directly rather than through the callbacks, so
		// the host screen is not finished.
		mDrawerView.findViewById(R.id.wildcard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WildcardActivity.start(getActivity());
			}
		});
		return mDrawerView;
	}


	private void attachCallbacks() {
		ideasView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallbacks.showIdeas();
			}
		});
		matchesView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallbacks.showMatches();
			}
		});
		settingsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallbacks.showSettings();
			}
		});
		mDrawerView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallbacks.logout();
			}
		});
	}

	private NavigationActivity.CurrentView currentView;
	private ZalravanUser.Notifications notifications;

	/**
	 * Needs the row views from onCreateView and the notifications from onActivityCreated. Flags
	 * for the current screen are cleared before the badges are read. On Matches both match flags
	 * are removed, so both match icons are hidden. On Settings nothing is cleared, so the partner
	 * icon stays until clearPartnerUpdated runs.
	 */
	public void setCurrentView(NavigationActivity.CurrentView currentView) {
		this.currentView = currentView;
		notifications.clearCurrentView(this.currentView);
		// SELECTED_COLOR holds a color resource id, which is resolved here to the actual color
		// value.
		int color = getResources().getColor(SELECTED_COLOR);
		matchesView.setBackgroundColor(this.currentView == NavigationActivity.CurrentView.Matches ? color : Color.TRANSPARENT);
		matchesView.findViewById(R.id.matchesActiveIcon).setVisibility(notifications.activeMatches() ? View.VISIBLE : View.GONE);
		matchesView.findViewById(R.id.newMatchesIcon).setVisibility(notifications.newMatches() ? View.VISIBLE : View.GONE);

		ideasView.setBackgroundColor(this.currentView == NavigationActivity.CurrentView.Ideas ? color : Color.TRANSPARENT);
		ideasView.findViewById(R.id.newIdeasIcon).setVisibility(notifications.newPacks() ? View.VISIBLE : View.GONE);

		settingsView.setBackgroundColor(this.currentView == NavigationActivity.CurrentView.Settings ? color : Color.TRANSPARENT);
		settingsView.findViewById(R.id.settingsActiveIcon).setVisibility(notifications.partnerUpdated() ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	public interface NavigationDrawerCallbacks {
		void showIdeas();

		void showMatches();

		void showSettings();

		void logout();
	}

}
