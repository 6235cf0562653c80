/*
 * Lets the user pick a dosage from the activity's dosageArray in a selector and writes the choice
 * into the PRN dosage text view; picking the last entry opens the activity's enter dialog instead.
 */
package com.rentador.medicines.addEditMEDICINE

import android.view.View
import android.widget.TextView
import com.rentador.medicines.R
import org.jetbrains.anko.selector

internal class NewAddMedicineActivitySetUpActionsClosure2(private val activity: NewAddMedicineActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        v.context.selector(v.context.getString(R.string.select_quantity), activity.dosageArray) { _, i ->
            val isLastElement = i == activity.dosageArray.size - 1
            val dosages = activity.dosageArray.toTypedArray()
            val creamSprayDosages = v.resources.getStringArray(R.array.dosage_unit_cream_spray)
            // When the list matches the cream/spray unit array, even the last entry is written
            // directly and no dialog opens.
            if (isLastElement && dosages.contentEquals(creamSprayDosages).not()) {
                activity.showEnterDialog(v)
            } else {
                activity.findViewById<TextView>(R.id.txt_prnDosageValue).text = activity.dosageArray[i]
            }
        }
    }
}
