/*
 * Builds a one-button alert dialog in the app's dialog theme with a favourites title and message.
 */
package us.zalravan.matches;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import us.zalravan.kinduforcouples.R;

/**
 * Explains favourites the first time the user marks a match as one.
 */
public class FavoritesIntroFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity(), R.style.ZalravanDialogTheme)
                .setTitle(R.string.favorites_intro_title)
                .setMessage(R.string.favorites_intro_message)
                .setPositiveButton(R.string.got_it, null)
                .create();
    }
}
