/*
 * Shows a help screen that explains list-item states. It does this by feeding a fixed set of
 * sample matches into the same MatchesListAdapter the real list uses. Each sample is built with
 * MockMatch, a small builder that sets fields on a Match made from a label string. get() then
 * wraps that Match in a MatchHolder. The samples are drawn with modesty mode on.
 */
package us.zalravan.matches;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.List;

import us.zalravan.ZalravanActivity;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityMatchesHelpBinding;
import us.zalravan.services.Match;

public class MatchesHelpActivity extends ZalravanActivity {

    ActivityMatchesHelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_matches_help);
        // The app bar title uses the match-list key string, and it is bound to the layout's
        // toolbar.
        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.match_list_key, binding.appBar.toolbar));

        MatchesListAdapter adapter = new MatchesListAdapter(this, getMockMatches());
        adapter.setModestyModeEnabled(true);
        binding.listView.setAdapter(adapter);
        binding.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_matches_key;
    }

    /**
     * The order here is the order in which the rows are displayed. The label strings name the
     * state that each sample shows.
     */
    private List<MatchHolder> getMockMatches() {
        // Sample matches illustrating each list item state.
        return Arrays.asList(
                mock(R.string.you_both_winked)
                        .winkState(Match.WinkState.Both)
                        .winkPercent(100)
                        .get(),
                mock(R.string.mutual_wink_fading)
                        .winkState(Match.WinkState.Both)
                        .winkPercent(50)
                        .get(),
                mock(R.string.completed_recently)
                        .completed(true)
                        .get(),
                mock(R.string.completed_in_past)
                        .completed(false)
                        .get(),
                mock(R.string.you_winked)
                        .winkState(Match.WinkState.You)
                        .get(),
                mock(R.string.they_winked)
                        .winkState(Match.WinkState.Them)
                        .get(),
                mock(R.string.both_said_yes)
                        .strength(Match.STRONG_MATCH)
                        .get(),
                mock(R.string.one_or_both_maybe)
                        .get(),
                mock(R.string.new_match)
                        .isNew(true)
                        .get()
        );
    }

    /**
     * Resolves the string resource and uses it as the sample match's text.
     */
    private MockMatch mock(@StringRes int stringResId) {
        return new MockMatch(getString(stringResId));
    }

    private static class MockMatch {

        private Match match;

        MockMatch(String answerText) {
            match = new Match(answerText);
        }

        /**
         * Always marks the match completed. The argument only chooses recent versus past
         * completion.
         */
        MockMatch completed(boolean completedRecently) {
            match.completed = true;
            match.recently_completed = completedRecently;
            return this;
        }

        MockMatch winkState(int winkState) {
            match.wink_state = winkState;
            return this;
        }

        MockMatch strength(int strength) {
            match.strength = strength;
            return this;
        }

        /**
         * Sets how much of a wink remains. Example: 50 shows the fading mutual-wink sample, next
         * to 100 for a full one.
         */
        MockMatch winkPercent(float winkPercent) {
            match.wink_state_percent_left = winkPercent;
            return this;
        }

        MockMatch isNew(boolean isNew) {
            match.is_new = isNew;
            return this;
        }

        /**
         * Wraps the builder's own Match, so setters called after get still change that holder's
         * match.
         */
        MatchHolder get() {
            return new MatchHolder(match);
        }
    }
}
