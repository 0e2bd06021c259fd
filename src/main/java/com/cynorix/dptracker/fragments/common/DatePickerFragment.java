/*
 * Opens a date picker that defaults to today and forwards the chosen date to a DatePickerInterface
 * with a 1-based month. For the "Transport" type, dates before today are blocked.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cynorix.dptracker.interfaces.DatePickerInterface;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private String type;

    private DatePickerInterface datePickerInterface;

    public DatePickerFragment(String type, DatePickerInterface datePickerInterface) {
        this.type = type;
        this.datePickerInterface = datePickerInterface;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The initial selection is the current date in the device's default time zone.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (getActivity() != null) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            // The type match ignores case. A minimum date of one second before now stops earlier
            // days from being chosen, while other types allow any date.
            if (type.equalsIgnoreCase("Transport")) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }

            return datePickerDialog;
        }
        // Returns null when the fragment has no activity, so no picker is built.
        return null;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // DatePicker months are 0-based, so adding 1 gives the listener 1–12; for example, March
        // arrives as 2 and is passed on as 3. The year and day pass through unchanged.
        datePickerInterface.onDateSet(datePicker, i, i1 + 1, i2);
    }
}
