package us.zalravan.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The app's on/off switch with its label, in the same face as {@link ImpactTextView}.
 */
public class ImpactTextSwitch extends SwitchCompat {

    public ImpactTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
