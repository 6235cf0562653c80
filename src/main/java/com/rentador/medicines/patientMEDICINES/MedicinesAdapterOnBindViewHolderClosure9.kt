/*
 * Click listener that ignores its view argument and calls toggle(false) on the captured holder's
 * folding cell.
 */
package com.rentador.medicines.patientMEDICINES

import android.view.View

internal class MedicinesAdapterOnBindViewHolderClosure9(private val holder: MedicinesAdapter.MedicineViewHolder) :
    View.OnClickListener {
        override fun onClick(view: View?) {
            holder.foldingCell.toggle(false)
        }

    }
