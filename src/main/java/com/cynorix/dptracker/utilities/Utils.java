/*
 * Stateless static helpers that the screens call directly. A few act on an Activity's window,
 * dialog or soft keyboard. The rest turn server text, month numbers and dates into display
 * strings, always with English-locale formats so month names do not follow the device language.
 */
package com.cynorix.dptracker.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.cynorix.dptracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Small helpers shared by the screens. */
public class Utils {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static void initStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, a new View is used so getWindowToken is not called on null; that
        // view's token is null.
        if (view == null)
            view = new View(activity);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Capitalises the first letter of each word and lowers the rest. */
    public static String convertFirstLetterCap(String text) {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // A character starts a word only when the one before it is whitespace. So "hELLO
            // wORLD" becomes "Hello World", and "o'NEIL" becomes "O'neil", because the letter
            // after the apostrophe is lowered.
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /** The short English name of a month numbered 1 to 12. */
    public static String getMonthName(String month) {
        // The month number is 1-based: "3" gives index 2, "Mar". Surrounding spaces are trimmed,
        // but 0, 13 or a non-number throw.
        return MONTHS[Integer.parseInt(month.trim()) - 1];
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so getNAString shows "NA" for "  " as well as for
        // null.
        return text == null || TextUtils.isEmpty(text.trim());
    }

    public static String getNAString(String text) {
        return isEmpty(text) ? "NA" : text;
    }

    /** The first day of the current month as dd-MMM-yyyy. */
    public static String getDateofCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Only the day is reset; the time of day stays but is not part of the output.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** A server date-time (MM/dd/yyyy hh:mm:ss a, or dd-MM-yyyy hh:mm:ss) as dd-MMM-yyyy; "" when it can't be read. */
    public static String getConvertedDate(String date) {
        try {
            // A slash picks the month-first pattern with AM/PM; any other text is read day-first.
            // Both are printed as day, short English month name and year.
            SimpleDateFormat in = date.contains("/") ? new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
                    : new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);
            Date parsed = in.parse(date);
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            // Any failure, including a null date (contains throws, and the exception is caught
            // here), yields an empty string instead of an exception.
            return "";
        }
    }
}
