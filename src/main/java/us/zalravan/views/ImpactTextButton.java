package us.zalravan.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's text button, in the same face as {@link ImpactTextView}.
 */
public class ImpactTextButton extends AppCompatButton {

    public ImpactTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
