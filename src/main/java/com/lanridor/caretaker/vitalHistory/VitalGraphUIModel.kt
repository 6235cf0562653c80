/*
 * Groups a vital's name, result count, field definitions and recorded parameter values into one
 * graph model.
 */
package com.lanridor.caretaker.vitalHistory

import com.rentador.android.vitals.Field

import java.util.ArrayList

data class VitalGraphUIModel(var vitalName: String,
                             var resultCount: Int,
                             var parameterList: ArrayList<Field>,
                             var parameterValueList: ArrayList<VitalParameter>)
