/*
 * Exposes a blueprint's name and description as bindable properties for one list row.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import client.careplan.models.CareplanBlueprint

class CareplanListViewModel(private val context: Context, careplanBlueprint: CareplanBlueprint) : BaseObservable() {
    /**
     * Both values are copied at construction, so later changes to the blueprint are not seen; only
     * the setters update them.
     */
    private var careplanHeader: String? = careplanBlueprint.name
    private var careplanDescription: String? = careplanBlueprint.description

    @Bindable
    fun getCareplanHeader(): String? {
        return careplanHeader
    }

    /**
     * Setting a value notifies the bindings, so any view bound to the header redraws with the new
     * value.
     */
    fun setCareplanHeader(careplanHeader: String) {
        this.careplanHeader = careplanHeader
        // Binding id of the header property
        notifyPropertyChanged(5)
    }

    @Bindable
    fun getCareplanDescription(): String? {
        return careplanDescription
    }

    fun setCareplanDescription(careplanDescription: String) {
        this.careplanDescription = careplanDescription
        // Binding id of the description property
        notifyPropertyChanged(4)
    }
}
