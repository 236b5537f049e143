/*
 * Adds no behaviour of its own; the two-argument constructor is what layout inflation calls.
 */
package us.zalravan.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text for the app's handwritten-style headings.
 */
public class CursiveTextView extends AppCompatTextView {

    public CursiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
