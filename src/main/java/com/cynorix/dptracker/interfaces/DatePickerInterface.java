/*
 * Callback relaying a picked date along with the DatePicker that produced it.
 */
package com.cynorix.dptracker.interfaces;

import android.widget.DatePicker;

public interface DatePickerInterface {
    public void onDateSet(DatePicker view, int year, int month, int day);
}
