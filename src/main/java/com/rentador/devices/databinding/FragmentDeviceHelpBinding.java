/*
 * Gives the device help fragment a binding over its inflated root view; bind builds a new instance
 * on each call, with the no-op behaviour of LayoutOnlyBinding.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding for fragment_device_help, which binds no variables. */
public class FragmentDeviceHelpBinding extends LayoutOnlyBinding {
    FragmentDeviceHelpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FragmentDeviceHelpBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FragmentDeviceHelpBinding(bindingComponent, view);
    }
}
