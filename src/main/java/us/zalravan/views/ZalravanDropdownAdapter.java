/*
 * Shows each closed spinner choice as prompt, colon and choice, while the open list keeps plain
 * items.
 */
package us.zalravan.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Spinner adapter whose closed spinner shows the choice behind a prompt, such as
 * "Gender identity: Woman"; the open list shows the bare choices.
 */
public class ZalravanDropdownAdapter<T> extends ArrayAdapter<T> {

    private final String prompt;

    public ZalravanDropdownAdapter(Context context, @StringRes int itemID, T[] choices) {
        // Arrays.asList gives a fixed-size list, so calling add or remove on this adapter throws
        // UnsupportedOperationException.
        this(context, itemID, Arrays.asList(choices));
    }

    public ZalravanDropdownAdapter(Context context, @StringRes int itemID, List<T> choices) {
        super(context, android.R.layout.simple_spinner_item, choices);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt string is resolved once, here, and reused for every getView call.
        prompt = context.getString(itemID);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The choice is written through its toString, so a choice "Woman" under the prompt "Gender
        // identity" reads "Gender identity: Woman"; getDropDownView is not overridden, so the open
        // list keeps the bare text.
        view.setText(prompt + ": " + getItem(position));
        return view;
    }
}
