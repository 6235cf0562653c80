/*
 * Gives the body analyzer device screen a binding object over its inflated root view; bind is the
 * only public way in, and all binding behaviour comes from LayoutOnlyBinding.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding for activity_body_analyzer_device, which binds no variables. */
public class ActivityBodyAnalyzerDeviceBinding extends LayoutOnlyBinding {
    ActivityBodyAnalyzerDeviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityBodyAnalyzerDeviceBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityBodyAnalyzerDeviceBinding(bindingComponent, view);
    }
}
