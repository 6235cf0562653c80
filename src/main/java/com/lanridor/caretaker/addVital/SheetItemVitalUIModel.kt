/*
 * One grid vital: the id sent on tap, its name and its color.
 */
package com.lanridor.caretaker.addVital

import android.graphics.drawable.ColorDrawable

data class SheetItemVitalUIModel(
        var vitalId : String,
        var vitalName : String,
        var vitalColor : ColorDrawable
)
