/*
 * A dialog that asks for a time of day (the one picker that callers ask for in SUBLIME_OPTIONS) and
 * hands it to its Callback; Cancel calls onCancelled. No date is picked, so the SelectedDate is null.
 */
package com.rentador.android.medical_reports.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.rentador.android.medical_reports.R;

public class SublimePickerFragment extends DialogFragment {

    /**
     * Each button press calls exactly one of the two methods, when a callback is set.
     */
    public interface Callback {
        void onCancelled();

        /**
         * The OK button passes null for selectedDate, recurrenceOption and recurrenceRule, so
         * implementations must accept null there.
         */
        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule);
    }

    /**
     * Held only in this field. An instance on which setCallback was never called just dismisses on
     * either button.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        View view = inflater.inflate(R.layout.medical_reports_time_picker, container, false);
        final TimePicker timePicker = view.findViewById(R.id.picker_time);
        view.findViewById(R.id.btn_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancelled();
                }
                // On both paths the dialog is dismissed after the callback runs.
                dismiss();
            }
        });
        view.findViewById(R.id.btn_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The TimePicker reports the hour as 0 to 23, whatever its display mode.
                    mCallback.onDateTimeRecurrenceSet(null, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), null, null);
                }
                dismiss();
            }
        });
        return view;
    }
}
