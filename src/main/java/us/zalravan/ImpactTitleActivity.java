/*
 * Swaps the support action bar's content for a custom toolbar layout with a title view, an eye
 * check box and an info button, and sends their events to hooks that subclasses can override. The
 * two constructor flags decide which icons are shown and wired. onCreate calls configToolbar,
 * which installs the custom view before setTitle and the icon setup look up views inside it, so
 * that order must hold.
 */
package us.zalravan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import us.zalravan.kinduforcouples.R;

@Deprecated
@SuppressLint("Registered")
public abstract class ImpactTitleActivity extends ZalravanActivity {

	/**
	 * Fixed at construction; subclasses choose them through the two-argument constructor, and the
	 * no-argument one shows neither icon.
	 */
	private final boolean mShowEyeIcon;
	private final boolean mShowInfoIcon;

	public ImpactTitleActivity(boolean showEyeIcon, boolean showInfoIcon) {
		super();
		mShowEyeIcon = showEyeIcon;
		mShowInfoIcon = showInfoIcon;
	}

	public ImpactTitleActivity() {
		this(false, false);
	}

	private TextView titleView;
	private CheckBox eyeIcon;
	private ImageView infoIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A theme without an action bar gives null here, and then none of the toolbar views are
		// set up.
		if (getSupportActionBar() != null)
			configToolbar();
	}


	
	protected void configToolbar() {

		// Configure toolbar
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		ab.setCustomView(R.layout.zalravan_toolbar);

		// Copies the activity's current title into the custom title view, which setTitle can find
		// only because the custom view was set just above.
		setTitle(getTitle());

		configToolbarIcons();

	}

	private void configToolbarIcons() {

		final View customView = getSupportActionBar().getCustomView();

        if (eyeIcon == null)
            eyeIcon = customView.findViewById(R.id.zalravan_eye_button);

        if (infoIcon == null)
            infoIcon = customView.findViewById(R.id.zalravan_info_button);

		// When a flag is false the icon keeps whatever visibility the layout gives it and gets no
		// listener.
		if (mShowEyeIcon) {
			eyeIcon.setVisibility(View.VISIBLE);
			eyeIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					onEyeIconToggle(isChecked);
				}
			});
		}

		if (mShowInfoIcon) {
			infoIcon.setVisibility(View.VISIBLE);
			infoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onInfoIconClick();
				}
			});
		}
	}

	protected void onEyeIconToggle(boolean checked) {
		// Not implemented
	}

	protected void onInfoIconClick() {
		// Not implemented
	}

	@Override
	@NonNull
	public ActionBar getSupportActionBar() {
		return super.getSupportActionBar();
	}

	@Override
	public void setTitle(CharSequence text) {

		super.setTitle(text);

		// The title view is looked up once and cached, so the custom view must already be
		// installed on the first call.
		if (titleView == null) {
            titleView =  getSupportActionBar().getCustomView()
                    .findViewById(R.id.zalravan_activity_title);
        }

		titleView.setText(text);

	}

	/**
	 * Works only after configToolbarIcons has looked up the check box; if the state changes, the
	 * listener fires onEyeIconToggle just as a user tap would.
	 */
	protected void setEyeToggleState(boolean checked) {
		eyeIcon.setChecked(checked);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// There is no break, so after finish() the home case still returns the superclass result.
		case android.R.id.home:
			finish();
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
