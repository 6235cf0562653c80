/*
 * Base for device bindings that hold a root view but no variables or observed fields; each
 * override reports nothing pending and accepts nothing.
 */
package com.rentador.devices.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/** A binding that binds no variables: the devices screens set its layout directly. */
abstract class LayoutOnlyBinding extends ViewDataBinding {
    LayoutOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields, which leaves onFieldChange nothing to react
        // to.
        super(bindingComponent, root, 0);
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
