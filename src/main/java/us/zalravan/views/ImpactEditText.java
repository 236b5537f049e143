package us.zalravan.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field, in the same face as {@link ImpactTextView}.
 */
public class ImpactEditText extends AppCompatEditText {

    public ImpactEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
