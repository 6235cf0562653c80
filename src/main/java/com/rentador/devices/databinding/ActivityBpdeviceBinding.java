/*
 * Gives the blood pressure device screen a binding over its inflated root view; bind creates a
 * fresh instance on each call, and LayoutOnlyBinding makes every binding step a no-op.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding for activity_bpdevice, which binds no variables. */
public class ActivityBpdeviceBinding extends LayoutOnlyBinding {
    ActivityBpdeviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityBpdeviceBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityBpdeviceBinding(bindingComponent, view);
    }
}
