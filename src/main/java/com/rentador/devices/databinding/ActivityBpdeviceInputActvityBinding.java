/*
 * Gives the blood pressure input screen a binding over its inflated root view; bind is public and
 * the constructor package-private, and all binding behaviour is inherited unchanged from
 * LayoutOnlyBinding.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding for activity_bpdevice_input_actvity, which binds no variables. */
public class ActivityBpdeviceInputActvityBinding extends LayoutOnlyBinding {
    ActivityBpdeviceInputActvityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityBpdeviceInputActvityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityBpdeviceInputActvityBinding(bindingComponent, view);
    }
}
