/*
 * Shows the about screen, where two headline lines each get a coloured stretch of text, then sends
 * the user on to new-user signup from the get started button. The colour and the start and end
 * offsets of each stretch come from resources, and setColorSpan applies them to whatever text the
 * layout already put in the view.
 */
package us.zalravan.onboarding;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IntegerRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import us.zalravan.ZalravanActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.views.ImpactTextView;

public class AboutActivity extends ZalravanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ImpactTextView line1 = (ImpactTextView) findViewById(R.id.line1);
        ImpactTextView line2 = (ImpactTextView) findViewById(R.id.line2);

        // Each line gets its own colour and offset pair, so changing one line's highlight never
        // affects the other.
        setColorSpan(line1, R.color.zalravan_aqua, R.integer.aqua_span_start, R.integer.aqua_span_end);
        line1.setSpacing(2);
        setColorSpan(line2, R.color.zalravan_magenta, R.integer.magenta_span_start, R.integer.magenta_span_end);
        line2.setSpacing(2);

        findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseAnalytics.logEvent("Getting_Started", null);
                startActivity(NewUserActivity.class);
                // Finishing here takes the about screen off the back stack, so pressing back from
                // signup does not return to it.
                finish();
            }
        });
    }

    private void setColorSpan(TextView tv, @ColorRes int colorRes, @IntegerRes int startRes,
                                    @IntegerRes int endRes) {
        Resources res = getResources();
        // Wrapping the view's current text keeps the layout's wording. The resource offsets must
        // fall within that text's length, or setSpan throws.
        SpannableString spannable = new SpannableString(tv.getText());

        int color = res.getColor(colorRes);
        int start = res.getInteger(startRes);
        int end = res.getInteger(endRes);

        // SPAN_INCLUSIVE_EXCLUSIVE covers start up to but not including end. For example, start 0
        // and end 4 colour the first four characters.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(spannable);
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_about;
    }
}
