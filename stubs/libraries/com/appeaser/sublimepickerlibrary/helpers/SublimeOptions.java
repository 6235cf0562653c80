/*
 * Stand-in for SublimePicker's SublimeOptions (com.appeaser.sublimepickerlibrary is not served by the Maven registry here).
 * Java, because Kotlin callers use both options.setPickerToShow(..) (CreatePatientProfileActivity) and the property form
 * options.pickerToShow = .. (ScheduleAdapter). Parcelable, because the callers put it in the picker fragment's
 * arguments with Bundle.putParcelable. Holds the display flags and the picker to show first.
 */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {
    public static final int ACTIVATE_DATE_PICKER = 1;
    public static final int ACTIVATE_TIME_PICKER = 2;

    public enum Picker {DATE_PICKER, TIME_PICKER}

    private int displayOptions;
    private Picker pickerToShow;

    public SublimeOptions() {
    }

    private SublimeOptions(Parcel in) {
        displayOptions = in.readInt();
        String picker = in.readString();
        pickerToShow = picker == null ? null : Picker.valueOf(picker);
    }

    public void setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
    }

    public Picker getPickerToShow() {
        return pickerToShow;
    }

    public void setPickerToShow(Picker pickerToShow) {
        this.pickerToShow = pickerToShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayOptions);
        dest.writeString(pickerToShow == null ? null : pickerToShow.name());
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
