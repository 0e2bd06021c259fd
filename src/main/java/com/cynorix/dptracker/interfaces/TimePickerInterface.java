/*
 * Callback relaying a chosen hour and minute, its picker, and an AM/PM string.
 */
package com.cynorix.dptracker.interfaces;

import android.widget.TimePicker;

public interface TimePickerInterface {
    public void onTimeSet(TimePicker view, int hour, int minute, String am_pm);
}
