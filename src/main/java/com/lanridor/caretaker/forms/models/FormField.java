/*
 * Moves one PDF form field through an intent by way of Parcelable. The fields are plain bean
 * properties with getters and setters. writeToParcel writes them in a fixed order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that same
 * order. A new instance starts with an empty options list and editable true, while a rebuilt one
 * takes both from the parcel.
 */
package com.lanridor.caretaker.forms.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One fillable field of a PDF form: the name shown, the name the PDF knows it by, its type (the
 * PDF field class's simple name), its value and options, and whether the user may change it.
 * Parcelable, so that a list of them can travel in an intent.
 */
public class FormField implements Parcelable {

    private String fieldName;
    private String fieldQualifiedName;
    private String fieldValue;
    private String fieldType;
    /**
     * Starts empty rather than null, so a field built with the no-argument constructor can be
     * given options without a null check.
     */
    private List<String> fieldOptions = new ArrayList<>();
    /**
     * A field is editable unless a caller calls setEditable(false).
     */
    private boolean editable = true;

    public FormField() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, qualified name, value, type, options,
     * editable. Adding or moving a field means changing both methods the same way, or every later
     * value is read into the wrong property.
     */
    private FormField(Parcel in) {
        fieldName = in.readString();
        fieldQualifiedName = in.readString();
        fieldValue = in.readString();
        fieldType = in.readString();
        // If a null options list was written, this gives back null, not an empty list.
        fieldOptions = in.createStringArrayList();
        // The flag travels as one byte: 1 reads back as true, and 0 reads back as false.
        editable = in.readByte() != 0;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldQualifiedName() {
        return fieldQualifiedName;
    }

    public void setFieldQualifiedName(String fieldQualifiedName) {
        this.fieldQualifiedName = fieldQualifiedName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public List<String> getFieldOptions() {
        return fieldOptions;
    }

    public void setFieldOptions(List<String> fieldOptions) {
        this.fieldOptions = fieldOptions;
    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * Returns the same flag as getEditable.
     */
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int describeContents() {
        // Zero because the fields hold only strings and a boolean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(fieldQualifiedName);
        dest.writeString(fieldValue);
        dest.writeString(fieldType);
        dest.writeStringList(fieldOptions);
        dest.writeByte((byte) (editable ? 1 : 0));
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild FormField objects and arrays of them
     * from a parcel.
     */
    public static final Creator<FormField> CREATOR = new Creator<FormField>() {
        @Override
        public FormField createFromParcel(Parcel in) {
            return new FormField(in);
        }

        @Override
        public FormField[] newArray(int size) {
            // The array comes back filled with nulls, and the parcel code fills in its slots.
            return new FormField[size];
        }
    };
}
