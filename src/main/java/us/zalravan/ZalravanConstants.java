/*
 * Holds settings shared across the app: a debug switch, server base paths, the HTTP user-agent,
 * support contact text, feature toggles, notification options, a character limit and a UTC
 * timestamp format.
 */
package us.zalravan;

import android.os.Build;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class ZalravanConstants {

    // Common
    public static final Boolean DEBUG = false;

    // Server resources
    public static final String API_PATH = "https://api.pairly.example/api/v4/";
    public static final String AD_BASE_PATH = "https://api.pairly.example";

    // User-agent string
    public static final String DEVICE_DESCRIPTION = Build.MANUFACTURER
            + " " + Build.MODEL;
    /**
     * Built once when the class initializes, from the app version string, the Android release and
     * the device manufacturer plus model.
     */
    public static final String USER_AGENT = String.format(
            "Pairly/%s (Android %s; Device %s)",
            "3.9.11.0", Build.VERSION.RELEASE,
            DEVICE_DESCRIPTION);

    public static final String SUPPORT_EMAIL = "support@pairly.example";
    public static final String SUPPORT_EMAIL_SUBJECT = "(Android) Having Trouble with Pairly";

    public static final boolean SHOW_WHITE_RABBIT = true;

    public static final boolean TEST_PROMPT = false;

    public static final int[] PROMPT_AFTER = new int[]{5, 25};

    /**
     * Display length used for every error toast in ZalravanActivity.
     */
    public static final int TOAST_LENGTH = Toast.LENGTH_LONG;

    public static final boolean NOTIFY_ON_WILDCARD = true;

    /**
     * Maximum characters allowed in a Wildcard.
     */
    public static final int WILDCARD_CHAR_LIMIT = 120;

    /**
     * UTC date format.
     */
    final static SimpleDateFormat UTC_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    static {
        // The static block runs once when the class is loaded; without it the literal 'Z' in the
        // pattern would follow a time written in the device's default zone.
        UTC_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static final boolean OPEN_STARTER_PACK = true;

    public static final boolean SHOW_ENDORSEMENTS = false;

    public static final boolean NOTIFY_ON_PACK_COMPLETE = true;

    public static final boolean DELETE_CONTENT_ON_UNPAIR = true;


}
