/*
 * Shows the matches that the matches list last displayed as a swipeable pager, one fragment per
 * match, with a status bar above it for the selected match: completed, archived or its wink state.
 * The selected position comes from the launching intent, is saved across recreation and follows
 * page swipes; getSelectedMatch resolves it against the shared list and closes the screen when it
 * no longer fits. Actions such as wink, complete, archive and favorite send a request to the
 * service. On success they change the shared Match in place and call invalidateMatchesList to
 * refresh the pager, status bar and current fragment. Notifications that name a listed match
 * trigger a refetch of it.
 */
package us.zalravan.matches;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.RatingPrompt;
import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.ideas.WildcardActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityMatchDetailViewBinding;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.services.Match;

/**
 * Pages through the currently shown matches and shows the status of the selected one.
 */
public class MatchDetailActivity extends ZalravanActivity {

    /**
     * Key for both the intent extra and the saved state. The value is a position in
     * MatchesActivity.currentlyShownList, not a match or question id.
     */
    public static final String ARG_SELECTED_MATCH = "selected_match";

    private static final String TAG = "MatchDetailActivity";

    /**
     * Position in matchDetailList of the page being shown. It is set from the intent, saved state,
     * onNewIntent and page selection, and read by getSelectedMatch and by the page jump in
     * onResume.
     */
    private int selectedMatchIdx = 0;

    private MatchColorFader fader;
    private MatchDetailPagerAdapter mPagerAdapter;
    /**
     * Taken from MatchesActivity.currentlyShownList on each start, so its Match objects are the
     * same instances the matches list holds. Changes made to them here are seen there too.
     */
    private List<MatchHolder> matchDetailList;

    ActivityMatchDetailViewBinding binding;

    /**
     * matchIdx should be a position in the list the matches screen currently shows, because
     * onStart reads that same list.
     */
    public static Intent getIntent(Context context, int matchIdx) {
        return new Intent(context, MatchDetailActivity.class)
                .putExtra(ARG_SELECTED_MATCH, matchIdx);
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_SELECTED_MATCH, selectedMatchIdx);
    }

    @Override
    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs between onStart and onResume, so the page jump posted in onResume lands on the
        // restored position instead of the intent's. A missing key reads as 0.
        selectedMatchIdx= savedInstanceState.getInt(ARG_SELECTED_MATCH);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the position; the pager moves to it in onResume, which follows when the
        // running screen is brought forward. A missing extra gives page 0.
        selectedMatchIdx = intent.getIntExtra(ARG_SELECTED_MATCH, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_match_detail_view);

        // The info button opens the help screen; the eye toggle does nothing on this screen.
        binding.setAppBar(new ZalravanAppBarVM(getString(R.string.title_activity_match_detail_view), true) {

            @Override
            public void onInfoClick() {
                MatchDetailActivity.this.startActivity(MatchDetailHelpActivity.class);
            }

            @Override
            public void onEyeClick(boolean isEnabled) {}
        });

        setSupportActionBar(binding.appBar.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("");

        selectedMatchIdx = getIntent().getIntExtra(ARG_SELECTED_MATCH, 0);

        // Supplies the per-match background color used by the both-winked status bar.
        fader = MatchColorFader.getInstance(getResources());

        mPagerAdapter = new MatchDetailPagerAdapter();
        binding.matchDetailPager.setAdapter(mPagerAdapter);
        // Stays attached for the screen's lifetime and keeps selectedMatchIdx and the status bar
        // in step with the visible page. Analytics uses a separate listener, gaTrackListener, so
        // onResume can detach it alone.
        binding.matchDetailPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedMatchIdx = position;

                initStatusBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "Selected match idx " + selectedMatchIdx);

        // Read on every start rather than once, so coming back picks up list changes. A null or
        // empty list means there is nothing to page through, so the screen toasts that the data is
        // stale and closes.
        matchDetailList = MatchesActivity.currentlyShownList != null ? MatchesActivity.currentlyShownList : new ArrayList<MatchHolder>();
        if (matchDetailList.isEmpty()) {
            ZalravanToast.showToast(this, R.string.toast_match_detail_stale_data);
            finish();
            return;
        }

        // getSelectedMatch has already toasted and called finish when the position is past the
        // end; this only skips drawing the status bar.
        if (getSelectedMatch() == null) {
            finish();
            return;
        }

        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The shared list may have changed while the screen was stopped. getCount, called during
        // this refresh, also grows the fragment cache to the new size.
        mPagerAdapter.notifyDataSetChanged();

        // Posted so the jump runs after this callback returns rather than inside it. Passing false
        // to setCurrentItem skips the scroll animation.
        binding.matchDetailPager.post(new Runnable() {
            @Override public void run() {
                // Jumping to the selected page must not be tracked as a page view
                binding.matchDetailPager.removeOnPageChangeListener(gaTrackListener);
                // This still fires the permanent listener, so selectedMatchIdx and the status bar
                // update; only the analytics listener is off.
                binding.matchDetailPager.setCurrentItem(selectedMatchIdx, false);
                binding.matchDetailPager.addOnPageChangeListener(gaTrackListener);
            }
        });
    }

    /**
     * Returns the Match at selectedMatchIdx. When the list is empty or the position is past the
     * end, it instead toasts, finishes and returns null, so every caller returns early on null.
     * Example: with 3 matches, position 2 gives the last match and position 3 gives null.
     */
    @Nullable
    private Match getSelectedMatch() {
        if (!matchDetailList.isEmpty() && selectedMatchIdx < matchDetailList.size()) {
            return matchDetailList.get(selectedMatchIdx).match;
        }
        ZalravanToast.showToast(this, R.string.toast_match_detail_stale_data);
        finish();

        return null;
    }

    /**
     * Picks the status bar look in priority order: completed, then archived, then wink state. A
     * match that is both completed and archived shows the completed look.
     */
    private void initStatusBar() {

        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;

        Resources resources = getResources();
        String name = activeUser.getPartnerDisplayName();
        // Fallback name used only in the message for the partner's wink.
        if (name.isEmpty()) name = getString(R.string.your_partner);

        final int darkRed = resources.getColor(R.color.zalravan_new_red);
        final int green = resources.getColor(R.color.zalravan_light_green);
        final int white = resources.getColor(R.color.zalravan_white);

        // Both views are made visible again on every call because earlier branches hide them when
        // showing other pages.
        binding.statusIcon.setVisibility(View.VISIBLE);
        binding.statusBar.setVisibility(View.VISIBLE);

        if (selectedMatch.completed) {
            binding.statusBar.setBackgroundResource(R.color.zalravan_green);
            binding.statusIcon.setImageResource(R.drawable.heart_with_check);
            binding.statusMsg.setTextColor(white);
            binding.statusMsg.setText(R.string.match_complete);
            binding.winkTime.setVisibility(View.GONE);
        }
        else if (selectedMatch.is_archived) {
            binding.statusBar.setBackgroundResource(R.color.zalravan_less_light_gray);
            binding.statusMsg.setTextColor(resources.getColor(R.color.zalravan_med_gray));
            binding.statusMsg.setText(R.string.archived);
            binding.winkTime.setVisibility(View.GONE);
            binding.statusIcon.setVisibility(View.GONE);
        } else {
            switch (selectedMatch.wink_state) {
                case Match.WinkState.None:
                    // With no winks the bar is shown only for a strong match. The styling below is
                    // applied either way, so it is ready if the bar is visible.
                    if (!selectedMatch.isStrongMatch()) {
                        binding.statusBar.setVisibility(View.GONE);
                    }
                    binding.statusBar.setBackgroundColor(white);
                    binding.statusIcon.setImageResource(R.drawable.red_checkmark);
                    binding.statusMsg.setTextColor(darkRed);
                    binding.statusMsg.setText(R.string.strong_match);
                    binding.winkTime.setVisibility(View.GONE);
                    break;
                case Match.WinkState.You:
                    binding.statusBar.setBackgroundColor(green);
                    binding.statusIcon.setImageResource(R.drawable.red_heart_icon);
                    binding.statusMsg.setText(R.string.you_sent_wink);
                    binding.statusMsg.setTextColor(darkRed);
                    binding.winkTime.setText(selectedMatch.getWinkTimeString());
                    binding.winkTime.setVisibility(View.VISIBLE);
                    break;
                // The partner winked and the user has not; the message is filled in with the
                // partner's name.
                case Match.WinkState.Them:
                    binding.statusBar.setBackgroundColor(green);
                    binding.statusIcon.setImageResource(R.drawable.empty_red_heart_icon);
                    binding.statusMsg.setText(getString(R.string.they_sent_text, name));
                    binding.statusMsg.setTextColor(white);
                    binding.winkTime.setText(selectedMatch.getWinkTimeString());
                    binding.winkTime.setVisibility(View.VISIBLE);
                    break;
                case Match.WinkState.Both:
                    // The background color comes from the fader for this match. Below 10 percent
                    // left the text turns slate and the heart red; otherwise both are white. For
                    // example, 9.5 gives slate and 10.0 gives white.
                    binding.statusBar.setBackgroundColor(fader.getMatchColor(selectedMatch));
                    if (selectedMatch.wink_state_percent_left < 10.0f) {
                        int slate = resources.getColor(R.color.zalravan_slate);
                        binding.statusMsg.setTextColor(slate);
                        binding.winkTime.setTextColor(slate);
                        binding.statusIcon.setImageResource(R.drawable.red_heart_icon);
                    } else {
                        binding.statusIcon.setImageResource(R.drawable.white_heart_icon);
                        binding.statusMsg.setTextColor(white);
                        binding.winkTime.setTextColor(white);
                    }
                    binding.statusMsg.setText(R.string.both_winked);
                    binding.winkTime.setText(selectedMatch.getWinkTimeString());
                    binding.winkTime.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Sends a wink built from the match's update request. The analytics event is logged right
     * after the call is queued, before any reply, so it counts attempts rather than successes.
     */
    void doSendWink() {
        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;

        Match.UpdateRequest updateRequest = selectedMatch.getUpdateRequest();

        service.wink(updateRequest, activeUser.getApiKey()).enqueue(new retrofit2.Callback<Match.UpdateResponse>() {
            @Override
            public void onResponse(Call<Match.UpdateResponse> call, Response<Match.UpdateResponse> response) {
                // The reply is applied only when checkForServiceError finds no error in the body.
                if (!checkForServiceError(response.body())) {
                    // Captured before update() because update() overwrites wink_state. Them
                    // means the partner winked first, so this wink completes the pair and is the
                    // moment for the rating prompt.
                    final boolean haveJustMatched = selectedMatch.wink_state == Match.WinkState.Them;
                    // Applies the server's copy of the match onto this same shared instance, so
                    // the matches list sees the new state.
                    selectedMatch.update(response.body().match);
                    invalidateMatchesList();
                    // Rebuilds the options menu after the wink state changes.
                    invalidateOptionsMenu();
                    if (haveJustMatched && RatingPrompt.shouldPromptOnWinkback(activeUser)) {
                        RatingPrompt.showRatingPrompt(MatchDetailActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<Match.UpdateResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Wink");
    }

    /**
     * Chooses the wildcard endpoint, keyed by user_question id, or the regular one, keyed by
     * question id. Unlike the other actions, the analytics event is logged before the call is
     * queued.
     */
    private void unwinkMatch() {
        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;

        final Call<Match.UpdateResponse> call = selectedMatch.isUserQuestion()
            ? service.unwinkWildcard(selectedMatch.user_question.id, activeUser.getApiKey())
            : service.unwink(selectedMatch.question.id, activeUser.getApiKey());

        trackMatchEvent(selectedMatch, "Unwink");

        call.enqueue(new retrofit2.Callback<Match.UpdateResponse>() {
            @Override
            public void onResponse(Call<Match.UpdateResponse> call, Response<Match.UpdateResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.update(response.body().match);
                    // invalidateMatchesList below refreshes the pager again.
                    mPagerAdapter.notifyDataSetChanged();
                    invalidateMatchesList();
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onFailure(Call<Match.UpdateResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Logs an analytics event named after the action, with the question's short description, its
     * id string and the category "Matches". Page views use the event name "Matches".
     */
    private void trackMatchEvent(final Match match, final String matchEvent) {
        final Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_NAME, match.getQuestion().short_description);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, match.getQuestionIdString());
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Matches");

        firebaseAnalytics.logEvent(matchEvent, params);
    }

    /**
     * The server's reply carries no match, so on success only the local completed flag is set.
     */
    void doMarkComplete() {
        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;

        Match.UpdateRequest updateRequest = selectedMatch.getUpdateRequest();

        service.markComplete(updateRequest, activeUser.getApiKey()).enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.completed = true;
                    invalidateMatchesList();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Complete");
    }

    /**
     * Reverses doMarkComplete and sends the id as a string. On success it clears the local
     * completed flag.
     */
    void doUnComplete() {
        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;


        final Call<ZalravanTypes.ZalravanResponse> call = selectedMatch.isUserQuestion()
            ? service.unCompleteWildcard(selectedMatch.getQuestionIdString(), activeUser.getApiKey())
            : service.unComplete(selectedMatch.getQuestionIdString(), activeUser.getApiKey());

        call.enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.completed = false;
                    invalidateMatchesList();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Undo_Complete");
    }

    /**
     * On success only the local is_archived flag is set, because the reply carries no match.
     */
    void doArchiveMatch() {
        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;

        Match.UpdateRequest updateRequest = selectedMatch.getUpdateRequest();
        service.archiveQuestion(updateRequest, activeUser.getApiKey()).enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.is_archived = true;
                    invalidateMatchesList();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Archive");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_match_detail, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen rather than navigating up. The wildcard item logs a "Wild_Card"
        // event and then opens the wildcard screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.new_wildcard:
                Bundle wildCardParams = new Bundle();

                wildCardParams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Match");

                firebaseAnalytics.logEvent("Wild_Card", wildCardParams);
                WildcardActivity.start(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps its own array of fragments indexed by position, alongside the base adapter's state.
     * getItem can then reuse a live fragment and feed it the latest match, and
     * invalidateMatchesList can reach the current page.
     */
    private class MatchDetailPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts empty; getCount grows it before the pager asks getItem for any position.
         */
        private MatchDetailFragment[] fragments = new MatchDetailFragment[] {};

        public MatchDetailPagerAdapter() {
            super(MatchDetailActivity.this.getFragmentManager());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the reference makes the next getItem for this position create a new
            // fragment.
            fragments[position] = null;
        }

        @Override
        public MatchDetailFragment getItem(int position) {

            MatchDetailFragment fragment;

            // An empty slot gets a new fragment. An existing one is reused and given the current
            // match, because the list entry may have been updated since.
            if (fragments[position] == null) {
                fragment = MatchDetailFragment.newInstance(matchDetailList.get(position).match);
                fragments[position] = fragment;
            } else {
                fragment = fragments[position];
                fragment.updateMatch(matchDetailList.get(position).match);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            if (matchDetailList == null || matchDetailList.isEmpty()) {
                return 0;
            } else {
                // Grows the array to the list size, padding with nulls. It never shrinks: length 0
                // with 5 matches becomes 5 nulls, and a later list of 3 leaves it at 5.
                if (fragments.length < matchDetailList.size()) {
                    fragments = Arrays.copyOf(fragments, matchDetailList.size());
                }
            }
            return matchDetailList.size();
        }
    }

    /**
     * Shared refresh after any change to the selected match. It updates the pager, flags
     * MatchesActivity to reload its list and redraws the status bar. It also pushes the match to
     * the current fragment directly.
     */
    private void invalidateMatchesList() {
        mPagerAdapter.notifyDataSetChanged();
        MatchesActivity.isListDirty = true;

        initStatusBar();

        // Null when the fragment for this position has not been created yet or was destroyed.
        MatchDetailFragment currentFragment = mPagerAdapter.fragments[selectedMatchIdx];

        if (currentFragment != null)
            currentFragment.updateMatch(getSelectedMatch());
    }

    /**
     * Logs a "Matches" page view for each page selection while attached; onResume detaches it
     * around its own jump. Any failure getting the match is only written to the warning log, so
     * analytics cannot break paging.
     */
    private final ViewPager.OnPageChangeListener gaTrackListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            try {
                // getItem returns the cached fragment, or creates and caches one for this
                // position.
                Match match = mPagerAdapter.getItem(position).getMatch();
                trackMatchEvent(match, "Matches");
            } catch (Exception ex) {
                Log.w(TAG, ex.toString());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Reverses doArchiveMatch through the wildcard or regular endpoint. On success it clears the
     * local is_archived flag.
     */
    public void doUnarchiveMatch() {
        final Match selectedMatch = getSelectedMatch();
        if (selectedMatch == null) return;

        final Call<ZalravanTypes.ZalravanResponse> call = selectedMatch.isUserQuestion()
            ? service.unArchiveWildcard(selectedMatch.getQuestionIdString(), activeUser.getApiKey())
            : service.unArchive(selectedMatch.getQuestionIdString(), activeUser.getApiKey());

        call.enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.is_archived = false;
                    invalidateMatchesList();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Unarchive");
    }

    void doUnfavoriteMatch() {
        final Match selectedMatch = getSelectedMatch();
        // Returns early unless the match is currently a favorite, so no redundant request is sent.
        if (selectedMatch == null || !selectedMatch.is_favorite) return;

        final Call<ZalravanTypes.ZalravanResponse> call = selectedMatch.isUserQuestion()
            ? service.unFavoriteWildcard(selectedMatch.getQuestionIdString(), activeUser.getApiKey())
            : service.unFavorite(selectedMatch.getQuestionIdString(), activeUser.getApiKey());

        call.enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.is_favorite = false;
                    invalidateMatchesList();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Unfavorite");
    }

    void doFavoriteMatch() {
        final Match selectedMatch = getSelectedMatch();
        // Returns early if the match is already a favorite.
        if (selectedMatch == null || selectedMatch.is_favorite) return;

        Match.UpdateRequest updateRequest = selectedMatch.getUpdateRequest();

        service.favorite(updateRequest, activeUser.getApiKey()).enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    selectedMatch.is_favorite = true;
                    invalidateMatchesList();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });

        trackMatchEvent(selectedMatch, "Favorite");
    }

    /**
     * Records the intro as seen before showing the dialog.
     */
    void showFavoritesIntroPopup() {
        activeUser.setFavoritesIntroSeen();
        new FavoritesIntroFragment().show(getFragmentManager(), "favorites intro");
    }

    /**
     * Reads the match id extra as a string defaulting to "0", and treats the question as a
     * wildcard only when the type extra is exactly "UserQuestion". For example, id "42" with type
     * "UserQuestion" looks up wildcard question 42. A non-numeric id makes parseInt throw
     * NumberFormatException.
     */
    @Override
    protected void onNotification(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            int matchId = Integer.parseInt(extras.getString("zalravan_match_id", "0"));
            boolean isUserQuestion = "UserQuestion".equals(extras.getString("zalravan_question_type"));

            // Negative ids are skipped. An absent id becomes 0, which passes this check and
            // searches for question id 0.
            if (matchId > -1) {
                Match match = MatchDetailActivity.this.findMatch(matchId, isUserQuestion);
                if (match != null)
                    MatchDetailActivity.this.updateMatch(match);
            }
        }
    }

    /**
     * Linear search of the shared list for the first holder whose match has the same question kind
     * and id. It returns null when none matches or the id is negative.
     */
    protected Match findMatch(int questionId, boolean isUserQuestion) {
        MatchHolder result = null;

        for (MatchHolder match : matchDetailList) {
            if (questionId >= 0 && isUserQuestion == match.match.isUserQuestion() && questionId == match.match.getQuestionId()) {
                result = match;
                break;
            }
        }

        return result != null ? result.match : null;
    }

    /**
     * Refetches the match by its question id string and applies the result onto the same shared
     * instance, then refreshes. Retrofit gives a null body for unsuccessful HTTP statuses, and
     * those replies are ignored.
     */
    protected void updateMatch(final Match dirtyMatch) {
        Log.d(TAG, "Updating Match with matchId=" + dirtyMatch.getQuestionIdString());
        service.getMatch(dirtyMatch.getQuestionIdString(), activeUser.getApiKey()).enqueue(new retrofit2.Callback<Match>() {
            @Override
            public void onResponse(Call <Match> call, Response<Match> response) {
                Match m = response.body();
                if (m != null) {
                    dirtyMatch.update(m);
                    invalidateMatchesList();
                }
            }
            @Override
            public void onFailure(Call<Match> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Screen name resource used by the base activity.
     */
    @Override
    protected int getScreenName() {
        return R.string.screen_name_matches_details;
    }
}
