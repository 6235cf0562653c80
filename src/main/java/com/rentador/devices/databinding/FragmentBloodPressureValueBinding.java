package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/** Binding for fragment_blood_pressure_value; the devices screens set that layout directly, so it binds no variables. */
public class FragmentBloodPressureValueBinding extends ViewDataBinding {
    FragmentBloodPressureValueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    public static FragmentBloodPressureValueBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FragmentBloodPressureValueBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
