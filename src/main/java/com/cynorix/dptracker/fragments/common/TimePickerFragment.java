/*
 * Shows a 12-hour time picker that opens at the current time and passes the chosen time to a
 * TimePickerInterface. The listener gets both the raw hour and minute and a display string such as
 * "9:05 PM".
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.cynorix.dptracker.interfaces.TimePickerInterface;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TimePickerInterface timePickerInterface;

    /**
     * onTimeSet calls the listener without a null check, so it must be non-null.
     */
    public TimePickerFragment(TimePickerInterface timePickerInterface) {
        this.timePickerInterface = timePickerInterface;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens at the device's current local time; the false argument below selects 12-hour AM/PM
        // mode.
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        if (getActivity() != null)
            return new TimePickerDialog(getActivity(), this, hour, minute, false);
        return null;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        String time = "";

        // Minutes below 10 get a leading zero, so 5 becomes "05"; the hour is never padded.
        if (minute >= 0 && minute < 10) {
            time += "0" + minute;
        } else {
            time += minute;
        }

        String AM_PM;
        if ((hourOfDay >= 0) && (hourOfDay < 12))
            AM_PM = "AM";
        else
            AM_PM = "PM";

        // 12-hour clock value used only for the display string
        int hour;
        // Maps 0 to 12 for AM and lowers 13–23 by 12 for PM, leaving 1–11 and 12 as they are. For
        // example, 0:05 gives "12:05 AM", 12:30 gives "12:30 PM" and 21:05 gives "9:05 PM".
        if (AM_PM.equals("AM")) {
            if (hourOfDay != 0) {
                if ((hourOfDay >= 1) && (hourOfDay < 12)) {
                    hour = hourOfDay;
                } else {
                    hour = 0;
                }
            } else {
                hour = 12;
            }
        } else {
            if (AM_PM.equals("PM")) {
                if (hourOfDay != 12) {
                    if ((hourOfDay >= 13) && (hourOfDay <= 23)) {
                        hour = hourOfDay - 12;
                    } else {
                        hour = 0;
                    }
                } else {
                    hour = 12;
                }
            } else {
                hour = 0;
            }
        }

        time = hour + ":" + time + " " + AM_PM;
        // The listener gets the unconverted 24-hour hourOfDay alongside the formatted string.
        timePickerInterface.onTimeSet(view, hourOfDay, minute, time);
    }

}
