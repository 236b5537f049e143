package us.zalravan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import us.zalravan.kinduforcouples.R;

/**
 * The body of the app's own toasts (see ZalravanToast): a short message on a dark card.
 */
public class ImpactToastView extends ImpactTextView {

    public ImpactToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ImpactToastView inflate(Activity activity) {
        return (ImpactToastView) activity.getLayoutInflater().inflate(R.layout.impact_toast, null);
    }
}
