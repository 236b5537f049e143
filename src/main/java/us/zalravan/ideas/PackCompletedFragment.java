/*
 * Shows the end-of-pack screen inside a QuestionsActivity, with one button that goes to matches
 * and one that goes back to the idea tiles, each finishing the host. On resume it shows the host's
 * share prompt when the host is shareable, and otherwise the more-decks dialog once if that was
 * requested.
 */
package us.zalravan.ideas;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchesActivity;

public class PackCompletedFragment extends Fragment {
    /**
     * Set through newInstance and cleared once the more-decks dialog is shown, so later resumes
     * don't show it again.
     */
    private boolean promptUser = false;


    public static PackCompletedFragment newInstance(boolean promptUser) {
        PackCompletedFragment pack = new PackCompletedFragment();
        pack.promptUser = promptUser;
        return pack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pack_complete, container, false);
        // The host must be a QuestionsActivity or the cast fails; its analytics instance logs the
        // button taps.
        final QuestionsActivity activity = (QuestionsActivity) getActivity();

        view.findViewById(R.id.seeMatches).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MatchesActivity.class));
                activity.firebaseAnalytics.logEvent("See_Matches", null);
                activity.finish();
            }
        });

        view.findViewById(R.id.answerMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, IdeaTilesActivity.class));
                activity.firebaseAnalytics.logEvent("Answer_More", null);

                activity.finish();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A shareable host gets the share prompt on every resume, in place of the more-decks
        // dialog.
        final QuestionsActivity questionsActivity = (QuestionsActivity) getActivity();
        if (null != questionsActivity) {
            if (questionsActivity.shareable) {
                questionsActivity.sharePrompt();
            } else if (promptUser) {
                moreDecksPrompt();
            }
        }
    }

    private void moreDecksPrompt() {

        View proceed = getActivity().getLayoutInflater().inflate(R.layout.more_decks_prompt, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ZalravanDialogTheme).setView(proceed).show();

        proceed.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });

        // Cleared right away so that the dialog appears only once for this fragment.
        promptUser = false;
    }

}
