/*
 * Gives the blood pressure value fragment a binding over its inflated root; bind wraps the view as
 * given, and LayoutOnlyBinding answers every variable or refresh request with nothing.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding for fragment_blood_pressure_value, which binds no variables. */
public class FragmentBloodPressureValueBinding extends LayoutOnlyBinding {
    FragmentBloodPressureValueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FragmentBloodPressureValueBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FragmentBloodPressureValueBinding(bindingComponent, view);
    }
}
