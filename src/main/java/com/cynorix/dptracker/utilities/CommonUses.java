package com.cynorix.dptracker.utilities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Response;

/** Helpers of the service-call screens. */
public class CommonUses {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /** Tells the user, beside the given view, that a list request brought nothing. */
    public static void printErrorMessage(Response<?> response, View view) {
        showSnackbar(view, response.isSuccessful() ? "No record found." : "Server error " + response.code() + ".");
    }

    public static void insertsharedpreference(PreferenceHelper preferences, String key, String value) {
        preferences.SaveStringPref(key, value);
    }

    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String convertTimeFormat(String time, String fromFormat, String toFormat) {
        return convertDateFormat(time, fromFormat, toFormat);
    }

    /** True when the end does not come before the start, both in the given format. */
    public static boolean datecomparision(String start, String end, String format) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
            return !parser.parse(end).before(parser.parse(start));
        } catch (ParseException e) {
            return false;
        }
    }

    /** True when the first time is not after the second one, both in the given format. */
    public static boolean datecomparision1(String first, String second, String format) {
        return datecomparision(first, second, format);
    }
}
