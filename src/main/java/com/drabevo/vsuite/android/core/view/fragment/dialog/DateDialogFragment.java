package com.drabevo.vsuite.android.core.view.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog built by DateDialogBuilder. The listener receives the month 0-based, as
 * DatePicker gives it; callers add 1.
 */
public class DateDialogFragment extends DialogFragment {

    /**
     * Neither field is saved in the arguments, so a fragment recreated by the system opens on
     * today and has no listener.
     */
    private Calendar date;
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    /**
     * The fragment manager needs a public no-argument constructor to recreate the fragment.
     */
    public DateDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a date the picker opens on today.
        Calendar calendar = date == null ? Calendar.getInstance() : date;

        // The picker also takes the month 0-based, so Calendar.MONTH passes through unchanged.
        return new DatePickerDialog(requireActivity(), onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }
}
