package us.zalravan.matches;

import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;

import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Match;

/**
 * Colours a match that both partners winked at: full red while the wink is fresh, fading towards
 * light grey as its time runs out.
 */
class MatchColorFader {

    private static MatchColorFader instance;

    @ColorInt
    private final int freshColor;
    @ColorInt
    private final int fadedColor;

    private MatchColorFader(Resources resources) {
        freshColor = resources.getColor(R.color.zalravan_new_red);
        fadedColor = resources.getColor(R.color.zalravan_less_light_gray);
    }

    static MatchColorFader getInstance(Resources resources) {
        if (instance == null) {
            instance = new MatchColorFader(resources);
        }
        return instance;
    }

    /**
     * wink_state_percent_left runs from 100 (just winked) to 0 (expired).
     */
    @ColorInt
    int getMatchColor(Match match) {
        float left = Math.max(0f, Math.min(100f, match.wink_state_percent_left)) / 100f;
        return ColorUtils.blendARGB(fadedColor, freshColor, left);
    }
}
