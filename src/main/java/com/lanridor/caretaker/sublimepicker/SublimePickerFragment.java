package com.lanridor.caretaker.sublimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * Lets the user pick a date or a time, as the "SUBLIME_OPTIONS" argument asks (the date picker
 * unless it names the time picker), and reports the choice, or the cancel, to the callback. A
 * picked date keeps the current time of day; a picked time keeps today's date.
 */
public class SublimePickerFragment extends DialogFragment {

    /** What the picker's owner hears back. */
    public interface Callback {
        void onCancelled();

        Pair<Boolean, SublimeOptions> onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth,
                                                              int hourOfDay, int minute,
                                                              SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                              String recurrenceRule);
    }

    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar now = Calendar.getInstance();
        SublimeOptions options = getArguments() == null ? null : (SublimeOptions) getArguments().getParcelable("SUBLIME_OPTIONS");
        if (options != null && options.getPickerToShow() == SublimeOptions.Picker.TIME_PICKER) {
            return new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
                if (callback != null) {
                    callback.onDateTimeRecurrenceSet(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                            hourOfDay, minute, null, null);
                }
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        }
        return new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            if (callback != null) {
                callback.onDateTimeRecurrenceSet(year, month, dayOfMonth,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), null, null);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }
}
