/*
 * Shows a pack of questions one per page and records Yes, Maybe, No or Skip answers, sending each
 * to the API and logging analytics events. onActivityCreated fetches the question block, fills the
 * pager adapter, jumps to the first unanswered question and, when the response asks for ads,
 * starts loading an interstitial. Answering moves the pager forward, and once every question has
 * an answer the pack is reported to the activity and the partner is notified. The scroll listener,
 * the ad load listener and showAd share the ad status fields and counters, so each displayed ad
 * starts the next load until the server's ad count is reached. onCreateView must run before
 * onActivityCreated, which uses the buttons, progress bar and pager it binds.
 */
package us.zalravan.ideas;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.Utils;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.ZalravanApiService;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.services.Question;
import us.zalravan.services.SilentResponse;

/**
 * Until the block request succeeds, questions is null, and the answer handlers, page listener and
 * adapter return early or report zero pages.
 */
public class QuestionAnsweringFragment extends Fragment {
    private static final String ARG_PACKKEY = "packkey";
    private static final String ARG_PACKNAME = "packname";
    private String packKey;
    private String packName;
    private View rootView;
    private ProgressBar mProgressBar;
    private ViewPager mQuestionPager;
    private ImageButton mYesButton;
    private ImageButton mMaybeButton;
    private ImageButton mNoButton;
    private QuestionsPagerAdapter adapter;
    /**
     * Index of the page on screen and of the question being answered; onPageSelected keeps it in
     * step, and setCurrentAnswer advances it.
     */
    private int currentPos=0;
    /**
     * Answered-question count, taken from the server response, raised for each accepted answer and
     * lowered when a submission fails; it drives the progress bar.
     */
    private int answerCount=0;
    private List<Question> questions;
    ZalravanApiService service;

    /**
     * Last page index seen by onPageScrolled, so the ad check runs once per change of page rather
     * than on every scroll frame.
     */
    Integer lastPositionInScroll = 0;
    ArrayList<Integer> alreadyShowedAdAtIndex; // indexes at which an ad was already shown.
    /**
     * Static, so every instance of this fragment shares it, and each block that arrives with ads
     * replaces it.
     */
    static ArrayList<Integer> showAdIndexesArray; // indexes at which ads are to be shown.
    /**
     * Number of ads the server asked for; it stays 0 when the block has no ads.
     */
    Integer adsToShow;
    /**
     * Ads actually displayed, counted in adDisplayed; when this equals adsToShow, no further ad is
     * loaded.
     */
    Integer adsShown = 0;
    private static final String LOG_TAG ="QuestionAnsweringFragment";

    //LoadingScreen
    public RelativeLayout adLoadingScreen;
    public RelativeLayout adContainerView,adParentView;
    /**
     * Null until initAppLovin first runs; the scroll listener picks its branch from this value.
     */
    public AdLoadingStatus adLoadingStatus;
    public enum AdLoadingStatus{LOADING,LOADED,ERROR}

    /**
     * shouldShowAdBeforeAdLoaded tells adReceived to display the ad at once because the user
     * reached an ad index, or the block just opened, while the ad was still loading.
     */
    Boolean adLoadedSuccessfully,shouldShowAdBeforeAdLoaded;
    /**
     * The activity from this fragment's onActivityCreated, used by the toast and showAd.
     */
    private Context context;
    /**
     * Static slot for the most recently received ad; adReceived fills it, showAd displays it, and
     * each new load overwrites it.
     */
    private static AppLovinAd loadedAd;


    /**
     * Network callbacks can arrive after the fragment is detached, so the null check keeps late
     * responses from touching a missing activity.
     */
    private void setActivityProgressVisibility(boolean state) {
        Activity a = getActivity();
        if(a != null) {
            a.setProgressBarIndeterminateVisibility(state);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to ZalravanActivity for the API service and the active user's key, so a
        // different host activity would throw ClassCastException here.
        final ZalravanActivity a = (ZalravanActivity) this.getActivity();
        this.service = a.getService();
        this.packName = getArguments().getString(ARG_PACKNAME);
        // The buttons are dimmed and disabled until the block arrives.
        disableButtons();
        setActivityProgressVisibility(true);
        context = getActivity();
        adsToShow = 0;

        // Asynchronous request; its callback fills the questions and, when ad_count is positive,
        // starts the ad flow.
        service.getQuestionBlockWithAds(packName, a.getActiveUser().getApiKey()).enqueue(new Callback<ZalravanTypes.QuestionBlockResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.QuestionBlockResponse> call, Response<ZalravanTypes.QuestionBlockResponse> response) {
                setActivityProgressVisibility(false);
                // A service error closes the whole activity instead of showing an empty pack.
                if (a.checkForServiceError(response.body())) {
                    a.finish();
                    return;
                }
                ZalravanTypes.QuestionBlockResponse resp = response.body();

                Log.e("ZalravanLog", "response.body(): " + resp.ad_count);
                QuestionAnsweringFragment.this.questions = resp.questions;
                QuestionAnsweringFragment.this.answerCount = resp.answer_count;
                // The bar's maximum is the question count; updateProgress shows answerCount+1, so
                // 3 answers out of 10 shows 4 of 10, counting the question now on screen.
                QuestionAnsweringFragment.this.mProgressBar.setMax(QuestionAnsweringFragment.this.questions.size());
                // The adapter reads questions on demand, so it must be told the list changed
                // before any page appears.
                adapter.notifyDataSetChanged();
                // ads
                if(resp.ad_count>0){
                    // The ad index is taken from currentPos before the jump to the first
                    // unanswered question below.
                    showAdIndexesArray = QuestionAnsweringFragment.this.adIndexesAtCurrentPosition(resp.ad_count);
                    adsToShow = resp.ad_count;
                    alreadyShowedAdAtIndex = new ArrayList<Integer>();
                    // The loading screen stays up, and the first ad is shown as soon as it
                    // arrives, before any answering.
                    shouldShowAdBeforeAdLoaded = true;
                    adLoadingScreen.setVisibility(View.VISIBLE);
                    initAppLovin();
                    try {Log.e("ZalravanLog","showAdIndexesArray: " + showAdIndexesArray.toString());}catch (Exception ignore){}
                }


                // With no earlier answers the pager stays on the first page; otherwise it resumes
                // at the first question with a null answer. For example, answers on questions 0
                // and 1 of 5 put currentPos at 2. If every question is answered, the position is
                // left unchanged.
                if(QuestionAnsweringFragment.this.answerCount > 0) {
                    // Set position to the first un-answered question.
                    for(int i=0; i< QuestionAnsweringFragment.this.questions.size(); i++) {
                        if(QuestionAnsweringFragment.this.questions.get(i).answer == null) {
                            QuestionAnsweringFragment.this.currentPos = i;
                            QuestionAnsweringFragment.this.mQuestionPager.setCurrentItem(QuestionAnsweringFragment.this.currentPos);
                            break;
                        }
                    }
                    QuestionAnsweringFragment.this.updateProgress();
                }
                // Enabling also restyles the buttons to match the current question's saved answer.
                QuestionAnsweringFragment.this.enableButtons();
            }

            @Override
            public void onFailure(Call<ZalravanTypes.QuestionBlockResponse> call, Throwable t) {
                setActivityProgressVisibility(false);
                // On failure only the progress indicator is hidden and the error reported; the
                // buttons stay disabled.
                Crashlytics.logException(t);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer_question, container, false);

        mQuestionPager = (ViewPager) rootView.findViewById(R.id.pagerQuestions);
        this.mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        this.mQuestionPager = (ViewPager) rootView.findViewById(R.id.pagerQuestions);

        // Page changes update currentPos and restyle the buttons for that page's answer, while the
        // abstract listener class adds the ad check during scrolling.
        this.mQuestionPager.addOnPageChangeListener(new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                if(questions != null) {
                    updateButtonState(questions.get(position).getAnswer());
                }
            }
        });

        // The adapter is built before any questions exist, so it shows no pages until
        // notifyDataSetChanged is called.
        adapter = new QuestionsPagerAdapter();
        mQuestionPager.setAdapter(adapter);

        mYesButton = (ImageButton) rootView.findViewById(R.id.btnAnswerYes);
        mMaybeButton = (ImageButton) rootView.findViewById(R.id.btnAnswerMaybe);
        mNoButton = (ImageButton) rootView.findViewById(R.id.btnAnswerNo);

        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentAnswer(Question.Answer.Yes);
            }
        });
        mMaybeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentAnswer(Question.Answer.Maybe);
            }
        });
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentAnswer(Question.Answer.No);
            }
        });

        // The loading overlay covers the questions while an ad is pending; the ad container parent
        // starts hidden.
        adLoadingScreen = (RelativeLayout) rootView.findViewById(R.id.adLoadingScreen);
        adContainerView = (RelativeLayout) rootView.findViewById(R.id.adContainerView);
        adParentView = (RelativeLayout) rootView.findViewById(R.id.adContainerParentView);
        adParentView.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Half alpha marks the buttons as inactive alongside disabling them.
     */
    private void disableButtons() {
        this.mMaybeButton.setAlpha(0.5f);
        this.mYesButton.setAlpha(0.5f);
        this.mNoButton.setAlpha(0.5f);
        this.mMaybeButton.setEnabled(false);
        this.mYesButton.setEnabled(false);
        this.mNoButton.setEnabled(false);
    }

    /**
     * Alpha is restored through updateButtonState rather than here, so an answered question keeps
     * its chosen button highlighted; with no questions loaded, the buttons stay dimmed even though
     * enabled.
     */
    private void enableButtons() {
        this.mMaybeButton.setEnabled(true);
        this.mYesButton.setEnabled(true);
        this.mNoButton.setEnabled(true);
        if(this.questions != null) {
            updateButtonState(this.questions.get(this.currentPos).getAnswer());
        }
    }

    /**
     * No answer shows all three buttons at full alpha; otherwise only the chosen one is full and
     * the rest are dimmed. Skip matches no case, so it leaves all three dimmed.
     */
    private void updateButtonState(@Nullable Question.Answer answer) {
        if (answer == null) {
            this.mMaybeButton.setAlpha(1f);
            this.mNoButton.setAlpha(1f);
            this.mYesButton.setAlpha(1f);
        }
        else {
            this.mMaybeButton.setAlpha(0.5f);
            this.mNoButton.setAlpha(0.5f);
            this.mYesButton.setAlpha(0.5f);

            switch (answer) {
                case Yes:
                    this.mYesButton.setAlpha(1f);
                    break;
                case No:
                    this.mNoButton.setAlpha(1f);
                    break;
                case Maybe:
                    this.mMaybeButton.setAlpha(1f);
                    break;
            }
        }
    }

    /**
     * Records the answer for the question at currentPos, submits it, then either completes the
     * pack or moves to the next page. A null answer is accepted and skips analytics.
     */
    private void setCurrentAnswer(@Nullable Question.Answer answer) {
        if(this.questions == null) return;

        updateButtonState(answer);

        final Question q = this.questions.get(this.currentPos);

        //Firebase Tracking
        QuestionsActivity a = (QuestionsActivity) this.getActivity();
        // Events are logged only for a non-null answer with an attached activity; Yes, No and
        // Maybe each log their own event and then a shared Answered event carrying the value,
        // while Skip logs only its own event.
        if(answer!=null && a!=null) {
            String item_name = this.packName + "/" + q.short_description;
            Bundle bundle = new Bundle();
            bundle.putString("item_name", item_name);
            bundle.putString("item_id", q.id);
            switch (answer) {
                case Yes:
                    a.firebaseAnalytics.logEvent("Answer_Yes", bundle);
                    bundle.putString("value", "YES");
                    a.firebaseAnalytics.logEvent("Answered", bundle);
                    break;
                case No:
                    a.firebaseAnalytics.logEvent("Answer_No", bundle);
                    bundle.putString("value", "NO");
                    a.firebaseAnalytics.logEvent("Answered", bundle);
                    break;
                case Maybe:
                    a.firebaseAnalytics.logEvent("Answer_Maybe", bundle);
                    bundle.putString("value", "MAYBE");
                    a.firebaseAnalytics.logEvent("Answered", bundle);
                    break;
                case Skip:
                    a.firebaseAnalytics.logEvent("Answer_Skip", bundle);
                    break;
            }
        }
                
        // The pack is complete when this answer fills its last unanswered question.
        boolean completesPack = q.answer == null;
        // Set answer, and update API
        if(q.setAnswer(answer)) {
            // The answer is submitted and counted only when setAnswer returns true; the request
            // runs in the background while the count and progress change at once.
            this.service.answerQuestion(q.getAnswerBody(), a.getActiveUser().getApiKey()).enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
                @Override
                public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                    // A service error is treated like a network failure so the local answer is
                    // rolled back.
                    if (a.checkForServiceError(response.body())) {
                        onFailure(call, new IOException("The server did not save the answer"));
                        return;
                    }
                    Utils.debugToast(QuestionAnsweringFragment.this.getActivity(), "Answer submitted.");
                }

                @Override
                public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                    // Revert the local answer and its count so it can be submitted again.
                    q.setAnswer(null);
                    answerCount--;
                    updateProgress();
                    Log.e("QuestionAnsweringFrag","Error submitting answer: " + t.toString());
                }
            });
            // Counted before the server replies; onFailure undoes this increment.
            this.answerCount++;
            this.updateProgress();
        }
        // A single question still without an answer clears the flag.
        for (Question each : this.questions) {
            completesPack &= each.answer != null;
        }
        if (completesPack) {
            // Mark pack complete.
            this.packCompleted();
        }
        // Is this not the last question? If so, move to the next question.
        else if(this.currentPos < this.questions.size()-1) {
            this.currentPos++;
            this.mQuestionPager.setCurrentItem(this.currentPos);
        }
    }

    /**
     * Logs completion, lets the host activity react, then sends the partner notice with
     * SilentResponse as its callback.
     */
    private void packCompleted() {

        Bundle bundle = new Bundle();
        bundle.putString("item_id", this.packName);
        bundle.putString("item_name", this.packName);

        QuestionsActivity a = (QuestionsActivity) this.getActivity();
        a.firebaseAnalytics.logEvent("Completed", bundle);
        a.packCompleted();

        // Notify partner that "all responses are available"
        ZalravanTypes.BlockCompleteNotify notice = new ZalravanTypes.BlockCompleteNotify();
        notice.questionBlockKey = this.packName;
        this.service.notifyPartnerBlockComplete(notice, a.getActiveUser().getApiKey()).enqueue(new SilentResponse());
    }

    private void updateProgress() {
        // Progress runs one past the answer count; with every question answered it asks for one
        // past the maximum, which ProgressBar clamps to the maximum.
        this.mProgressBar.setProgress(this.answerCount+1);
    }

    /**
     * A {@link android.support.v13.app.FragmentStatePagerAdapter} that returns a fragment representing
     * an object in the collection.
     */
    public class QuestionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Passes the fragment manager chosen by getChildFragmentManager_, the child manager on
         * newer devices, so question pages are nested under this fragment.
         */
        public QuestionsPagerAdapter() {
            super(getChildFragmentManager_());
        }

        @Override
        public Fragment getItem(int i) {
            // A fresh page fragment is built from the question's short description and body each
            // time the adapter needs one.
            return QuestionFragment.newInstance(QuestionAnsweringFragment.this.questions.get(i));
        }

        @Override
        public int getCount() {
            // Zero pages until the block is loaded.
            return (QuestionAnsweringFragment.this.questions != null) ? QuestionAnsweringFragment.this.questions.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "QUESTION " + (position + 1);
        }
    }


    /**
     * A fragment representing a single object in the collection (that is, a single question to be answered).
     */
    public static class QuestionFragment extends Fragment {
        public static final String ARG_TITLE = "title";
        public static final String ARG_BODY = "body";
        private String mTitle;
        private String mBody;

        /**
         * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation changes).
         */
        public QuestionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Title and body come from the arguments set in newInstance, which the framework
            // restores when it recreates the page.
            this.mTitle = args.getString(ARG_TITLE);
            this.mBody = args.getString(ARG_BODY);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The last two arguments ensure LayoutParams are inflated
            // properly.
            View rootView = inflater.inflate(
                    R.layout.fragment_question, container, false);
            TextView titleView = (TextView) rootView.findViewById(R.id.title);
            TextView bodyView = (TextView) rootView.findViewById(R.id.body);
            titleView.setText(this.mTitle);
            bodyView.setText(this.mBody);
            return rootView;
        }

        /**
         * Question text goes into arguments rather than fields so the fragment manager can rebuild
         * the page from the saved bundle.
         */
        public static QuestionFragment newInstance(Question q) {
            QuestionFragment fragment = new QuestionFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, q.short_description);
            args.putString(ARG_BODY, q.body);
            fragment.setArguments(args);
            return fragment;
        }
    }


    private FragmentManager getChildFragmentManager_() {
        // Child fragment managers exist from API 17 (JELLY_BEAN_MR1); older devices fall back to
        // the fragment's own manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return this.getChildFragmentManager();
        } else {
            return this.getFragmentManager();
        }
    }


    /**
     * Abstract so the caller supplies onPageSelected, while scrolling carries the ad trigger.
     */
    private abstract class OnPageSelectedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            try {
                // Runs only when the reported position changes. Before any block with ads has
                // loaded the ad lists are null, and the outer catch absorbs the resulting
                // exception.
                if (QuestionAnsweringFragment.this.lastPositionInScroll != position) {
                    QuestionAnsweringFragment.this.lastPositionInScroll = position;
                    // An ad is considered only at a scheduled index where none has been shown;
                    // position is the leftmost page visible during the scroll.
                    if (showAdIndexesArray.contains(position) && !alreadyShowedAdAtIndex.contains(position)) {
                        // Three cases: a loaded ad is shown after one second behind the loading
                        // screen; a still-loading ad raises the flag so adReceived shows it on
                        // arrival; a failed load hides the screen.
                        if (adLoadingStatus == AdLoadingStatus.LOADED && adsToShow != adsShown) {
                            try {
                                adLoadingScreen.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAd();
                                    }
                                }, 1000);
                            }
                            catch (Exception e){
                                adLoadingScreen.setVisibility(View.GONE);
                                if (adsShown != adsToShow){
                                    showAd();
                                }
                            }
                            shouldShowAdBeforeAdLoaded = false;
                        } else if (adLoadingStatus == AdLoadingStatus.LOADING && adsShown != adsToShow) {
                            shouldShowAdBeforeAdLoaded = true;
                            try { adLoadingScreen.setVisibility(View.VISIBLE); }
                            catch (Exception e){e.printStackTrace();}
                        } else if (adLoadingStatus == AdLoadingStatus.ERROR) {
                            shouldShowAdBeforeAdLoaded = false;
                            try { adLoadingScreen.setVisibility(View.GONE);}
                            catch (Exception e){e.printStackTrace();}
                        }
                    }
                }
            }
            catch (Exception e){e.printStackTrace();}
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Empty constructor for the framework; newInstance supplies the pack name.
     */
    public QuestionAnsweringFragment() {
    }

    public static QuestionAnsweringFragment newInstance(String packName) {
        QuestionAnsweringFragment fragment = new QuestionAnsweringFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PACKNAME, packName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the next AppLovin interstitial ad.
     */
    public void initAppLovin(){

        // Status becomes LOADING before the request so scrolls during the load take the waiting
        // branch.
        adLoadingStatus = AdLoadingStatus.LOADING;
        AppLovinSdk.getInstance(getActivity() ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                loadedAd = ad;

                Log.e("ZalravanLog","loadedAd: " + String.valueOf(loadedAd));

                adLoadedSuccessfully = true;
                adLoadingStatus = AdLoadingStatus.LOADED;
                // If the user is waiting on the loading screen, the ad is displayed straight away
                // and the wait flag cleared.
                if(shouldShowAdBeforeAdLoaded == true){
                    Log.e("ZalravanLog","shouldShowAdBeforeLoded");
                    showAd();
                    adLoadingScreen.setVisibility(View.GONE);
                    shouldShowAdBeforeAdLoaded = false;
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
                Log.e("ZalravanLog","errorCode: " + errorCode);
                // The error code is also shown to the user in a long toast.
                Toast.makeText(context, "errorCode: " + errorCode, Toast.LENGTH_LONG).show();
                adLoadedSuccessfully = false;
                adLoadingStatus = AdLoadingStatus.ERROR;
                // The overlay is removed so the questions stay usable after a failed load.
                adLoadingScreen.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Shows Ads
     */
    public void showAd() {

        Log.e("ZalravanLog","showAd");

        // A new dialog is built on each call and renders whatever loadedAd holds at that moment.
        final AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( context ), context );

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {

                // Counting on display rather than on load lets adHidden decide whether more ads
                // remain.
                adsShown = adsShown+1;
                try { adLoadingScreen.setVisibility(View.GONE);}
                catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                try {
                    adLoadingScreen.setVisibility(View.GONE);
                    // Returning to currentPos puts the question page back after the interstitial
                    // closes.
                    mQuestionPager.setCurrentItem(currentPos);
                    // With adsToShow of 2, the first hide sees 1 shown, reloads and waits behind
                    // the overlay; the second hide sees 2 and reports the ads as viewed.
                    if(adsShown != adsToShow){
                        shouldShowAdBeforeAdLoaded = true;
                        adLoadingScreen.setVisibility(View.VISIBLE);
                        initAppLovin();
                    } else {
                        shouldShowAdBeforeAdLoaded = false;
                        adLoadingScreen.setVisibility(View.GONE);
                        markAdsViewedOnServer();
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                // A click closes the ad, clears the overlay and returns to the current question.
                interstitialAd.dismiss();
                adLoadingScreen.setVisibility(View.GONE);
                mQuestionPager.setCurrentItem(currentPos);
            }
        });

        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {

            }
        });

        // Show the ad
        interstitialAd.showAndRender(loadedAd);
    }

    //Indexes for Showing Ads
    public ArrayList<Integer> adIndexesAtCurrentPosition(Integer numberOfAdsToShow){

        // Returns a one-element list holding currentPos; the requested count does not change it.
        ArrayList<Integer> indexesArray = new ArrayList<Integer>();
        // Show Ad(s) at the current question
        indexesArray.add(currentPos);
        return indexesArray;


    }

    /**
     * Picks an element uniformly at random; an empty list makes nextInt throw
     * IllegalArgumentException.
     */
    public static Integer getRandomItem(ArrayList<Integer> list) {
        Random random = new Random();
        int listSize = list.size();
        int randomIndex = random.nextInt(listSize);
        return list.get(randomIndex);
    }

    /**
     * Reached once displayed ads equal adsToShow; the outcome is only logged, and failures are
     * also reported to Crashlytics.
     */
    public void markAdsViewedOnServer() {
        final ZalravanActivity a = (ZalravanActivity) this.getActivity();
        service.markAdsViewedForBlockID(packName,a.getActiveUser().getApiKey()).enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                Log.e("ZALRAVAN","markAdsViewedOnServer Success: " + response.toString());
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Log.e("ZALRAVAN", "markAdsViewedOnServer Fail: " + t.getLocalizedMessage());
                Crashlytics.logException(t);

            }
        });
    }
}
