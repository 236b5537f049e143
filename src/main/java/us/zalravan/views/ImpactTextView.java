package us.zalravan.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's heading text. Letter spacing can be widened for short emphasised lines.
 */
public class ImpactTextView extends AppCompatTextView {

    public ImpactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the letter spacing in tenths of an em, so 2 spreads the letters by 0.2 em.
     */
    public void setSpacing(int spacing) {
        setLetterSpacing(spacing / 10f);
    }
}
