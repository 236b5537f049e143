/*
 * Static helpers for debug-only toasts, UTC server dates, whole-hour countdowns, a prefilled
 * support email intent and collection printing; none of them keeps state between calls.
 */
package us.zalravan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

/**
 * Static helpers. The debug toasts show nothing unless ZalravanConstants.DEBUG is set.
 */
public class Utils {

    public static void debugToast(Context context, String message) {
        if (ZalravanConstants.DEBUG) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The message is a String.format pattern, e.g. ("%d left", 3) shows "3 left"; formatting only
     * happens when DEBUG is set.
     */
    public static void debugToast(Context context, String message, Object... formatArgs) {
        if (ZalravanConstants.DEBUG) {
            Toast.makeText(context, String.format(message, formatArgs), Toast.LENGTH_LONG).show();
        }
    }

    public static void debugAssert(boolean assertion) {
    }

    public static void debugAssert(boolean assertion, String failureMsg) {
    }

    /**
     * A null or empty string yields the current time rather than null. Any other text must match
     * UTC_DATE_FORMAT, or a RuntimeException wraps the ParseException.
     */
    public static Date parseUtcDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) {
            return new Date();
        }
        try {
            return ZalravanConstants.UTC_DATE_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException("Server returned unparseable date!", e);
        }
    }

    /**
     * Past dates give 0, never a negative count. Otherwise partial hours are truncated: 150
     * minutes ahead is 9,000,000 ms, then 9,000 s, then 2 hours.
     */
    public static int hoursUntil(Date date) {
        Date now = new Date();
        if (now.after(date)) {
            return 0;
        }
        long diffMillis = date.getTime() - now.getTime();
        return (int)(diffMillis / 1000 / 3600);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps. The body ends with the
     * username, device description and Android release, under a line asking the user not to edit
     * them.
     */
    public static Intent getSupportEmailIntent(String username) {
        String msg = "Describe the problem you are having with Zalravan here. Please be detailed!\n\n\n"
                + "--------------------------------------------\n"
                + "To ensure your problem is resolved quickly, please do not modify or remove the "
                + "following information.\n"
                + "Username: " + username + "\n"
                + "Zalravan app version: 3.9.11.0 (4010)\n"
                + "Device: " + ZalravanConstants.DEVICE_DESCRIPTION + "\n"
                + "Android Version: " + Build.VERSION.RELEASE;

        String[] addresses = new String[]{ "support@app-support.example" };
        Uri uri = Uri.fromParts("mailto", "support@app-support.example", null);

        return new Intent(Intent.ACTION_SENDTO, uri)
                .putExtra(Intent.EXTRA_EMAIL, addresses)
                .putExtra(Intent.EXTRA_SUBJECT, "(Android) Having Trouble with Zalravan")
                .putExtra(Intent.EXTRA_TEXT, msg);
    }

    /**
     * Copies the collection to an array and prints it like "[a, b]"; an empty collection gives
     * "[]".
     */
    public static <T> String collectionToString(Collection<T> collection) {
        return Arrays.toString(collection.toArray());
    }
}
