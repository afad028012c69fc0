/*
 * Static helpers for the screens: one hides the soft keyboard, and two format a video's publish
 * time and its length for display.
 */
package com.valdefen.hotvideos2017.service;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class CommonUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The publish time in milliseconds as text relative to now, e.g. "2 hours ago".
     */
    public static CharSequence getPublishedRelativeTime(long published) {
        // Minute resolution means times less than a minute away are reported in minutes, not
        // seconds.
        return DateUtils.getRelativeTimeSpanString(published, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * A length in seconds as a clock: 192 gives "3:12", 3723 gives "1:02:03".
     */
    public static String calculateDuration(long seconds) {
        // From one hour on, minutes wrap at 60: 3723 gives 1, 62 % 60 = 2 and 3. Below an hour
        // they do not wrap, so 2700 gives "45:00". Locale.US keeps the digits ASCII.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
