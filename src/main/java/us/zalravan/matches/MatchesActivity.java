/*
 * Loads the couple's matches from the service and shows them in a list. The list can be narrowed
 * by one ListFilter chosen from a popup menu and then by search words. updateMatches fills
 * fullMatchesList in the background, and its callback calls applyListFilter. That method rebuilds
 * filteredMatches and calls applyQuery, which either uses filteredMatches as it is or builds
 * queriedMatches from highlighted clones. setCurrentlyShownList then hands the result to the
 * adapter and to the static currentlyShownList, and switches between the list, the empty-filter
 * view and the empty-search view. An intent carrying KEY_MATCH_ID opens that match's detail screen
 * once, after the next filtering pass.
 */
package us.zalravan.matches;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.NavigationActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Match;
import us.zalravan.settings.PartnerManageActivity;
import us.zalravan.views.ImpactTextButton;
import us.zalravan.views.PopupMenu;

public class MatchesActivity extends NavigationActivity {
    /**
     * Intent extra read by applyListFilter. It is removed after the first read, so a later refresh
     * does not reopen the same match.
     */
    public static final String KEY_MATCH_ID = "match_id";
    /**
     * Compared with "UserQuestion" so that a user question and another match with the same
     * question id are not confused.
     */
    public static final String KEY_QUESTION_TYPE = "question_type";

    private static final String LOG_TAG = "MatchesActivity";

    /**
     * Indicates that {@link #currentlyShownList} is out of date and should be
     * updated when the user next enters {@link MatchesActivity}.
     */
    static boolean isListDirty = true;

    /**
     * List of matches currently shown, shared with other activities that
     * need to iterate over it.
     */
    public static List<MatchHolder> currentlyShownList = new ArrayList<>();

    /**
     * Display matches in RecyclerView.
     */
    private MatchesListAdapter adapter;

    // Screen components
    private SwipeRefreshLayout swipeView;
    /**
     * Its layout is chosen once in createEmptyView. Setting it to VISIBLE in toggleEmptyView is
     * what first inflates it and fires the inflate listener.
     */
    private ViewStub emptyView;
    /**
     * Stays null until the partner version of the empty layout is inflated, and is never set for
     * the no-partner version. updateEmptyMatchesTitle checks for that null.
     */
    private TextView emptyMatchesTitle;
    /**
     * Null until the first empty search result. toggleEmptyView uses this null as its signal to
     * inflate the stub, because a ViewStub can be inflated only once.
     */
    private TextView emptySearchText;
    private ViewStub emptySearchView;
    private RecyclerView listView;
    /**
     * Built lazily on the first onCreateOptionsMenu call. onOptionsItemSelected relies on it
     * already existing.
     */
    private PopupMenu popupMenu;

    /**
     * True if Modesty Mode is currently enabled
     */
    private boolean modestyModeEnabled;

    /**
     * Full list of matches loaded from the server.
     */
    private List<MatchHolder> fullMatchesList;
    /**
     * Filtered list of matches according to {@link #currentFilter}.
     */
    private final ArrayList<MatchHolder> filteredMatches = new ArrayList<>();
    /**
     * Filtered list of matches according to {@link #searchQueryText}.
     */
    private final ArrayList<MatchHolder> queriedMatches = new ArrayList<>();

    /**
     * The current list location that is active in the UI.
     */
    private ListFilter currentFilter = ListFilter.All;
    /**
     * The current search query from the search widget.
     */
    private String searchQueryText;
    /**
     * Messages to show when the query for the current list filter is empty.
     */
    private String[] emptyMatchesTitles;

    public MatchesActivity() {
        super(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);

        // Passed to MatchHolder statically before any list is built or searched.
        MatchHolder.setHighlightColor(getResources().getColor(R.color.text_highlight));
        // Indexed by ListFilter ordinal in updateEmptyMatchesTitle, so the entries of this array
        // must follow the enum's order.
        emptyMatchesTitles = getResources().getStringArray(R.array.empty_matches_titles);

        modestyModeEnabled = activeUser.getModestyModeEnabled();

        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshView);
        listView = (RecyclerView) findViewById(R.id.listView);

        // Starts with the static list, which may still hold an earlier instance's matches until
        // updateMatches returns.
        adapter = new MatchesListAdapter(context, currentlyShownList);

        listView.setAdapter(adapter);
        // The click position indexes the list currently shown, and only that position is passed to
        // the detail screen.
        adapter.setOnItemClickListener(new MatchesListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                trackMatchClick(position);
                startMatchDetailActivity(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        // Pull-to-refresh refetches everything from the service. setRefreshing disables the
        // gesture while a request is running.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateMatches();
            }
        });

        // Must run before any toggleEmptyView call, because that method dereferences both stubs.
        createEmptyView();
        setupSearchView();

        setEyeToggleState(modestyModeEnabled);
    }

    /**
     * Logs the tapped match's question description and id as an analytics event.
     */
    private void trackMatchClick(int position) {
        MatchHolder selectedMatch = adapter.getMatchAtPosition(position);
        Bundle params = new Bundle();
        params.putString("item_name", selectedMatch.match.getQuestion().short_description);
        params.putString("item_id", selectedMatch.match.getQuestionIdString());
        params.putString("item_category", "Matches");
        firebaseAnalytics.logEvent("Matches", params);
    }

    private void setupSearchView() {
        final SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQueryHint(getString(R.string.search_your_matches));
        // Every text change refilters at once, so submitting has nothing left to do and only
        // consumes the event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                setSearchQueryText(newText);
                return true;
            }
        });

        // Expands the collapsed widget on tap. It then removes itself so that taps on the expanded
        // view do not log the search event again.
        final View.OnClickListener expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
                searchView.setOnClickListener(null);

                firebaseAnalytics.logEvent("search", null);
            }
        };

        // Closing clears the query, which restores the filtered list, and re-arms the expand
        // listener for the next tap.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                onSearchViewClosed();
                // When the user clicks on the zero state widget, the search view magically
                // expands. We also need similar magic to make it collapse when closed.
                searchView.setOnClickListener(expandClickListener);
                // Returning false lets SearchView perform its default close behaviour of clearing
                // the field and collapsing.
                return false;
            }
        });
        searchView.setOnClickListener(expandClickListener);
    }

    private void createEmptyView() {
        // The guard makes the setup run at most once.
        if (emptyView != null) return;
        emptyView = (ViewStub) findViewById(R.id.emptyStub);
        // The layout is fixed here by whether the user has a partner. With a partner, the button
        // shows ideas and the title follows the filter; without one, the button opens partner
        // management and finishes this screen.
        if (activeUser.hasPartner()) {
            emptyView.setLayoutResource(R.layout.list_matches_empty);
            emptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflated.findViewById(R.id.answerMore).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showIdeas();
                                }
                            }
                    );
                    emptyMatchesTitle = (TextView) inflated.findViewById(R.id.emptyMatchesTitle);
                    updateEmptyMatchesTitle();
                }
            });
        } else {
            emptyView.setLayoutResource(R.layout.list_matches_empty_no_partner);
            emptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflated.findViewById(R.id.invitePartner).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(PartnerManageActivity.class);
                                    finish();
                                }
                            }
                    );
                }
            });
        }

        emptySearchView = (ViewStub) findViewById(R.id.emptySearchView);
    }

    @Override
    protected CurrentView getCurrentView() {
        return CurrentView.Matches;
    }

    /**
     * Example: with the Hidden filter (ordinal 3), the fourth string of emptyMatchesTitles is
     * shown.
     */
    private void updateEmptyMatchesTitle() {
        if (emptyMatchesTitle == null || currentFilter == null) return;
        String message = emptyMatchesTitles[currentFilter.ordinal()];
        emptyMatchesTitle.setText(message);
    }

    /**
     * Called from the popup menu items. It stores the choice, refilters, stops the refresh
     * indicator and logs the change.
     */
    private void applyListFilter(ListFilter filter) {
        currentFilter = filter;
        applyListFilter();
        setRefreshing(false);
        firebaseAnalytics.logEvent("Filter", null);
    }

    private void applyListFilter() {
        // -1 means no detail screen was requested.
        int initialSelection = getIntent().getIntExtra(KEY_MATCH_ID, -1);
        boolean isUserQuestion = "UserQuestion".equals(getIntent().getStringExtra(KEY_QUESTION_TYPE));
        int currentSelection = -1;
        Log.d("Match ID", String.valueOf(initialSelection));
        // Removed straight away, so passes triggered later by onResume, a refresh or a
        // notification do not open the detail again.
        getIntent().removeExtra(KEY_MATCH_ID);
        // A requested match forces the All filter, so that the index computed below refers to the
        // All list.
        if (initialSelection >= 0) {
            currentFilter = ListFilter.All;
        }

        updateEmptyMatchesTitle();
        filteredMatches.clear();
        // Null until the first successful response, so an early pass shows the empty view.
        if (fullMatchesList == null) {
            // Nothing loaded yet, so show the empty view.
            toggleEmptyView(true);
            return;
        }
        for (MatchHolder matchHolder : fullMatchesList) {
            Match match = matchHolder.match;
            // Records the index the target will get under All. Archived matches are excluded, just
            // as All excludes them. Example: if the target is the third unarchived match, size is
            // 2 before it is added, so currentSelection is 2.
            if (initialSelection >= 0 && isUserQuestion == match.isUserQuestion() && initialSelection == match.getQuestionId() && !match.is_archived) {
                currentSelection = filteredMatches.size();
            }
            switch (currentFilter) {
                case All:
                    if (!match.is_archived) filteredMatches.add(matchHolder);
                    break;
                case Completed:
                    if (match.completed) {
                        filteredMatches.add(matchHolder);
                    }
                    break;
                case Winked:
                    if (match.isWinked()) {
                        filteredMatches.add(matchHolder);
                    }
                    break;
                case Hidden:
                    if (match.is_archived) {
                        filteredMatches.add(matchHolder);
                    }
                    break;
                case Favorites:
                    if (match.is_favorite) {
                        filteredMatches.add(matchHolder);
                    }
                    break;
            }
        }
        Log.d(LOG_TAG, "Filtered matches list size: " + filteredMatches.size());
        applyQuery();
        // The detail screen is started only after applyQuery has published the shown list.
        if (currentSelection >= 0 && !filteredMatches.isEmpty()) {
            startMatchDetailActivity(currentSelection);
            Log.d(LOG_TAG, "Selected match: " + filteredMatches.get(currentSelection).match.getQuestion().short_description);
        }
    }

    /**
     * Only the list position is sent, so it depends on currentlyShownList matching what was
     * tapped.
     */
    private void startMatchDetailActivity(int selectedListPosition) {
        startActivity(MatchDetailActivity.getIntent(this, selectedListPosition));
    }

    @Override
    protected void onStart() {
        Log.d(LOG_TAG, "onStart()");
        super.onStart();
        // Runs the login check before fetching. Every start refetches the matches.
        verifyIsLoggedIn();
        updateMatches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isListDirty is package-visible and static, so other classes in the package can set it to
        // force a refetch here. The response callback clears it.
        if (isListDirty) updateMatches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_match_list, menu);

        // Items are added in ListFilter order because the highlight loop below matches child index
        // to ordinal.
        if (popupMenu == null) {
            popupMenu = PopupMenu.inflate(this);
            popupMenu.addItem(R.string.our_matches, new PopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    applyListFilter(ListFilter.All);
                }
            });
            popupMenu.addItem(R.string.all_completed, new PopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    applyListFilter(ListFilter.Completed);
                }
            });
            popupMenu.addItem(R.string.all_winks, new PopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    applyListFilter(ListFilter.Winked);
                }
            });
            popupMenu.addItem(R.string.all_archived, new PopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    applyListFilter(ListFilter.Hidden);
                }
            });
            popupMenu.addItem(R.string.our_favorites, new PopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    applyListFilter(ListFilter.Favorites);
                }
            });
        }

        // Update colors to highlight the currently active list.
        Resources res = getResources();
        // Runs again after each invalidateOptionsMenu, which setCurrentlyShownList calls, so the
        // active filter's item stays highlighted.
        LinearLayout menuBody = (LinearLayout) popupMenu.findViewById(R.id.menuBody);
        for (int i = 0; i < menuBody.getChildCount(); i++) {
            ImpactTextButton item = (ImpactTextButton) menuBody.getChildAt(i);
            if (i == currentFilter.ordinal()) {
                item.setTextColor(res.getColor(R.color.zalravan_slate));
                item.setBackgroundResource(R.color.zalravan_mid_gray);
            } else {
                item.setTextColor(res.getColor(R.color.zalravan_med_gray));
                item.setBackgroundResource(R.color.zalravan_transparent);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.open_sort_menu) {
            // Only the sort icon toggles the popup. The item is still passed on to the parent
            // class.
            popupMenu.toggle();
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateMatches() {
        // Shows the indicator and disables swipe until the callback arrives.
        setRefreshing(true);
        Call<Match.ListResponse> call = service.getAllMatches(activeUser.getApiKey());
        call.enqueue(new Callback<Match.ListResponse>() {
            @Override
            public void onResponse(Call<Match.ListResponse> call, Response<Match.ListResponse> response) {
                setRefreshing(false);
                // On a service error the previous fullMatchesList is kept. The flag is still
                // cleared and the filter reapplied, so the old list or the empty view is shown.
                if (!checkForServiceError(response.body())) {
                    Match.ListResponse result = response.body();
                    // Favorites are applied to the response before it is wrapped, so the Favorites
                    // filter can test is_favorite.
                    result.applyFavorites();
                    fullMatchesList = MatchHolder.wrapMatches(result.matches);
                } else {
                    invalidateOptionsMenu();
                }
                isListDirty = false;
                applyListFilter();
            }

            @Override
            public void onFailure(Call<Match.ListResponse> call, Throwable t) {
                setRefreshing(false);
            }
        });
    }

    private void setSearchQueryText(String queryText) {
        searchQueryText = queryText;
        applyQuery();
    }

    /**
     * Both null, which closing the search sets, and "" count as no query.
     */
    private boolean hasQuery() {
        return (searchQueryText != null && !searchQueryText.isEmpty());
    }

    /**
     * Example: "red  wine" splits into ["red", "wine"], and a match is kept only if highlightWords
     * accepts those words.
     */
    private void applyQuery() {
        Log.d(LOG_TAG, "Query text: " + searchQueryText);
        if (!hasQuery()) {
            setCurrentlyShownList(filteredMatches);
            return;
        }

        queriedMatches.clear();

        String[] queryWords = searchQueryText.split("\\s+");
        Log.d(LOG_TAG, "Query words: " + Arrays.toString(queryWords));
        // Each holder is cloned before highlightWords is called on it, and only accepted clones
        // are collected.
        for (MatchHolder matchHolder : filteredMatches) {
            matchHolder = matchHolder.shallowClone();
            if (matchHolder.highlightWords(queryWords, modestyModeEnabled)) {
                queriedMatches.add(matchHolder);
            }
        }

        // Sort the matches in reverse order.
        java.util.Collections.sort(queriedMatches, Collections.reverseOrder());

        setCurrentlyShownList(queriedMatches);
    }

    /**
     * The static field is pointed at filteredMatches or queriedMatches itself, not a copy. The
     * next clear of that list therefore also empties what other screens iterate over.
     */
    private void setCurrentlyShownList(List<MatchHolder> newList) {
        currentlyShownList = newList;
        adapter.setMatchList(currentlyShownList);
        toggleEmptyView(currentlyShownList.isEmpty());
        invalidateOptionsMenu();
    }

    private void onSearchViewClosed() {
        setSearchQueryText(null);
    }

    /**
     * Hides all three views, then shows exactly one: the list when it has items, the filter's
     * empty view when there is no query, and otherwise the search-empty view.
     */
    private void toggleEmptyView(boolean isEmpty) {
        Log.d(LOG_TAG, "toggleEmptyView(" + isEmpty + ")");
        emptyView.setVisibility(View.GONE);
        emptySearchView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        if (!isEmpty) {
            listView.setVisibility(View.VISIBLE);
        } else if (!hasQuery()) {
            emptyView.setVisibility(View.VISIBLE);
            // Match filter has changed so refresh the title text.
            updateEmptyMatchesTitle();
        } else {
            if (emptySearchText == null) {
                View inflated = emptySearchView.inflate();
                emptySearchText = (TextView) inflated.findViewById(R.id.emptySearchText);
            }
            // Format query in quotes so user knows it's what they have typed.
            emptySearchText.setText(String.format("\"%s\"", searchQueryText));
            emptySearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabling swipe while loading prevents a second pull from starting another request.
     */
    private void setRefreshing(boolean isRefreshing) {
        setProgressBarIndeterminateVisibility(isRefreshing);
        swipeView.setRefreshing(isRefreshing);
        swipeView.setEnabled(!isRefreshing);
    }

    @Override
    protected void onEyeIconToggle(boolean modestyModeEnabled) {
        this.modestyModeEnabled = modestyModeEnabled;
        activeUser.setModestyModeEnabled(this.modestyModeEnabled);
        adapter.setModestyModeEnabled(this.modestyModeEnabled);
        firebaseAnalytics.logEvent(this.modestyModeEnabled ? "Modesty_On" : "Modesty_Off", null);
    }

    @Override
    protected void onNotification(Intent intent) {
        // Any notification triggers a full refetch.
        updateMatches();
    }

    @Override
    protected void onInfoIconClick() {
        startActivity(MatchesHelpActivity.class);
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_matches;
    }

    /**
     * Combination of all the filters available for the match list. The order of values
     * in the enum determines the ordering of the options in {@link #popupMenu}. Order of
     * values also determines which menu option is highlighted and which empty title is shown.
     */
    private enum ListFilter {
        /**
         * Adding a value needs a matching popup item and an empty-matches title string in the same
         * position.
         */
        All, Completed, Winked, Hidden, Favorites
    }
}
