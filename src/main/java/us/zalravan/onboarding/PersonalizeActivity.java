/*
 * Shows the user's profile form, which has a gender dropdown, and sends it to the server. The same
 * screen serves onboarding and later profile editing, chosen by the ON_BOARDING extra. onCreate
 * sets up the views and the spinner and then fetches the stored data, which replaces the shared
 * data object and sets the spinner. The Continue button runs confirmAgeBeforeSubmit, which fills
 * defaults, may ask for an adult confirmation, and then posts data. A successful post marks the
 * user as onboarded and either opens the next onboarding screen or closes this one.
 */
package us.zalravan.onboarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Personalize;
import us.zalravan.settings.PartnerManageActivity;
import us.zalravan.views.ZalravanDropdownAdapter;

public class PersonalizeActivity extends ZalravanActivity {
    /**
     * Intent extra key. onCreate reads it with a default of true, so an Intent without the extra
     * opens the onboarding variant.
     */
    public static final String ON_BOARDING = "ON_BOARDING";
    private Spinner gender;

    /**
     * The request body for the whole screen. It starts empty, is replaced by the server copy, has
     * its gender changed by the spinner listener, and is posted unchanged by submitPersonalData.
     */
    private Personalize.PersonalData data = new Personalize.PersonalData();

    private boolean isOnBoarding = false;

    public static void start(Context c, boolean isOnBoarding){
        Intent intent = new Intent(c, PersonalizeActivity.class);
        intent.putExtra(ON_BOARDING,isOnBoarding);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnBoarding = getIntent().getBooleanExtra(ON_BOARDING,true);
        if (!isOnBoarding) {
            // setTheme runs before setContentView so the layout is inflated with this theme. The
            // onboarding variant keeps whatever theme the activity already has.
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_personalize);
        TextView detailText = (TextView) findViewById(R.id.detailText);
        detailText.setText(Html.fromHtml(getString(R.string.basic_info)));
        gender = (Spinner)findViewById(R.id.genderSpinner);
        findViewById(R.id.bContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAgeBeforeSubmit();
            }
        });
        // Edit mode hides the onboarding progress indicator and intro text, and shows a toolbar
        // with a back arrow and the profile title instead.
        if (!isOnBoarding){
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.aboutYou).setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
                bar.setCustomView(R.layout.zalravan_toolbar);
                TextView title = ((TextView) bar.getCustomView().findViewById(R.id.zalravan_activity_title));
                title.setText(R.string.your_profile);
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // activeUser must exist before getPersonalData reads its API key. initSpinners must run
        // before the load, so that setSpinners finds an adapter to select from.
        activeUser = new ZalravanUser(this);
        initSpinners();
        getPersonalData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initSpinners(){
        gender.setAdapter(dropdownAdapter(R.string.gender_ident,getResources().getStringArray(R.array.gender_options)));

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                //the spinner's option at index 5 maps back to 0, which means "not provided"
                data.gender = i == 5 ? 0 : i;
                // Only the event name is logged, with no parameters, so the chosen value is not
                // reported.
                firebaseAnalytics.logEvent("Answer_Gender",null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void confirmAgeBeforeSubmit(){
        // A null age is treated as data never filled in, and it sets age, relationship_duration,
        // budget and spiciness to 1. When age is present, none of the four fields is touched, even
        // if the other three are null.
        if (data.age == null){
            data.age = 1;
            data.relationship_duration = 1;
            data.budget = 1;
            data.spiciness = 1;
        }
        // During onboarding, Continue in the dialog submits. The negative button has no listener
        // and only closes the dialog, but the defaults set above stay in data. Edit mode submits
        // without asking.
        if (isOnBoarding) {
            new AlertDialog.Builder(PersonalizeActivity.this,R.style.ZalravanDialogTheme)
                    .setTitle(R.string.confirm_18_title)
                    .setMessage(R.string.confirm_18_body)
                    .setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitPersonalData();
                        }
                    })
                    .setNegativeButton(R.string.no,null)
                    .show();
        }else {
            submitPersonalData();
        }
    }

    private void submitPersonalData(){
        showProgressBar();
        service.personalize(data,activeUser.getApiKey()).enqueue(new Callback<Personalize.PersonalData>() {
            @Override
            public void onResponse(Call<Personalize.PersonalData> call, Response<Personalize.PersonalData> response) {
                hideProgressBar();
                // On a non-2xx status the onboarded flag is left unchanged and the user stays on
                // the screen to try again.
                if (!response.isSuccessful()) {
                    ZalravanToast.showToast(thisContext, R.string.error);
                    return;
                }
                // Set in both modes, so a successful edit also counts as onboarding done.
                activeUser.setHasOnboarded(true);
                if (isOnBoarding) {
                    // For example, a user who already has a partner goes to IdeaTilesActivity, and
                    // one without a partner goes to PartnerManageActivity to set one up.
                    startActivityRefreshTask(activeUser.hasPartner() ? IdeaTilesActivity.class : PartnerManageActivity.class);
                }else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Personalize.PersonalData> call, Throwable t) {
                Crashlytics.logException(t);
                hideProgressBar();
                ZalravanToast.showToast(thisContext, R.string.error);
            }
        });
    }

    private void getPersonalData(){
        service.getPersonalData(activeUser.getApiKey()).enqueue(new Callback<Personalize.PersonalData>() {
            @Override
            public void onResponse(Call<Personalize.PersonalData> call, Response<Personalize.PersonalData> response) {
                // The loaded values are kept, so submitting leaves those not edited here as they were.
                if (response.body() != null) {
                    data = response.body();
                    setSpinners(data);
                }
                // The loading indicator is hidden whether or not a body arrived. A null body
                // leaves data as the empty object.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Personalize.PersonalData> call, Throwable t) {
                // After a failed load, data stays empty, so a later submit sends the defaults from
                // confirmAgeBeforeSubmit together with any gender picked.
                Crashlytics.logException(t);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
    }

    void setSpinners(Personalize.PersonalData data){
        if (data.gender != null) {
            // This reverses the listener's mapping. A stored 0 selects index 5, and a stored 3
            // selects index 3. The listener then writes the same value back.
            gender.setSelection(data.gender == 0 ? 5 : data.gender);
        }
    }

    /**
     * Both overloads pass this activity, the given resource id and the choices to
     * ZalravanDropdownAdapter. The array form is the one initSpinners uses.
     */
    private <T> ArrayAdapter<T> dropdownAdapter(int itemID,T[] choices){
        return new ZalravanDropdownAdapter<>(this,itemID,choices);
    }

    private <T> ArrayAdapter<T> dropdownAdapter(int itemID,List<T> choices){
        return new ZalravanDropdownAdapter<>(this,itemID,choices);
    }

    @Override
    protected int getScreenName() {
        // Returns a string resource id, not the text itself.
        return R.string.screen_name_my_profile;
    }
}
