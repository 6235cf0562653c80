package com.rentador.devices.common

import android.app.Activity
import android.content.Intent
import client.vital.models.Vital
import com.rentador.devices.utils.DeviceConstants

/** Ends a meter screen with the saved vital, as the screens that start it read the result; a to-do's flag goes back when given. */
fun Activity.finishWithSavedVital(vital: Vital, isTodoItem: Boolean? = null) {
    val output = Intent()
    output.putExtra("vital_id", vital.id)
    output.putExtra("vital_type", vital.vitalType)
    output.putExtra("vital_save_status", true)
    isTodoItem?.let { output.putExtra(DeviceConstants.IS_TODO_ITEM, it) }
    setResult(Activity.RESULT_OK, output)
    finish()
}
