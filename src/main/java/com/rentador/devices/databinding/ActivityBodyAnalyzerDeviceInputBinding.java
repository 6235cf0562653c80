/*
 * Gives the body analyzer input screen a binding over its already inflated root; bind hands the
 * view and component to the package-private constructor, and LayoutOnlyBinding supplies the no-op
 * binding logic.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding for activity_body_analyzer_device_input, which binds no variables. */
public class ActivityBodyAnalyzerDeviceInputBinding extends LayoutOnlyBinding {
    ActivityBodyAnalyzerDeviceInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityBodyAnalyzerDeviceInputBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityBodyAnalyzerDeviceInputBinding(bindingComponent, view);
    }
}
