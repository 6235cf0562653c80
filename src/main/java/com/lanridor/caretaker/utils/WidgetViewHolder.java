/*
 * A RecyclerView view holder that wraps a data-binding layout's root view; subclasses fill it from
 * a CareplanBlueprint in bind.
 */
package com.lanridor.caretaker.utils;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import client.careplan.models.CareplanBlueprint;

public abstract class WidgetViewHolder extends RecyclerView.ViewHolder {

    public WidgetViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
    }

    public abstract void bind(CareplanBlueprint blueprint);

}
