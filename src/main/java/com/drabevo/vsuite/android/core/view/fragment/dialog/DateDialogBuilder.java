/*
 * Fluent builder that configures a DateDialogFragment with an initial date and a date-set
 * listener, then shows it through the given fragment manager. The fragment is created in the
 * constructor and held in the inherited result field, which each setter changes in place.
 */
package com.drabevo.vsuite.android.core.view.fragment.dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.drabevo.vsuite.flow.util.Builder;
import com.drabevo.vsuite.android.core.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("UnusedReturnValue")
public class DateDialogBuilder extends Builder<DateDialogFragment> {
    private FragmentManager fragmentManager;

    public DateDialogBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        result = new DateDialogFragment();
        result.setArguments(new Bundle());
    }

    public DateDialogBuilder date(Calendar date) {
        result.setDate(date);
        return this;
    }

    /**
     * Converts through DateUtil.calendar and delegates to the Calendar overload.
     */
    public DateDialogBuilder date(Date date) {
        return date(DateUtil.calendar(date));
    }

    public DateDialogBuilder onDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        result.setOnDateSetListener(listener);
        return this;
    }

    public void show() {
        // Fixed tag, so every date picker shown this way shares the same tag.
        result.show(fragmentManager, "DATE_PICKER_TAG");
    }
}
