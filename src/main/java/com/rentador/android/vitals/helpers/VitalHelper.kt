/*
 * Decides whether a set of vital readings lies within the minimum and maximum limits that a
 * blueprint's fields configure through their actuation lists. isVitalInActuation walks the fields
 * and passes each relevant reading to isParameterInActuation. That method fetches both limits by
 * scanning the field's actuations. The result is true unless some checked value falls outside its
 * range.
 */
package com.rentador.android.vitals.helpers

import android.util.Log

import com.rentador.android.vitals.ActuationType
import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint

class VitalHelper {

    companion object {

        /**
         * True only when the field has an actuation list with both a MIN_LIMIT and a MAX_LIMIT
         * entry that carry parameters.
         */
        private fun isActuationAvailable(field: Field): Boolean {

            return (field.actuations != null && getMinActuationLimit(field) != null && getMaxActutationLimit(field) != null)
        }

        fun isVitalInActuation(vitalBlueprint: VitalBlueprint, vitalParameters: LinkedHashMap<String, String>): Boolean {

            vitalBlueprint.fields?.forEach {
                // Decimal fields are checked even without limits, because isParameterInActuation
                // returns true when limits are missing; integer fields are checked only when both
                // limits exist.
                if (it.dataType == DataType.DECIMAL || (it.dataType == DataType.INTEGER && isActuationAvailable(it))) {

                    // Check if the vital parameter is in actuation or not
                    if (!isParameterInActuation(it, vitalParameters[it.key]!!)) {

                        // The first out-of-range reading ends the scan.
                        return false
                    }
                }
            }

            // Also reached when the blueprint has no fields.
            return true
        }

        private fun isParameterInActuation(field: Field, value: String): Boolean {

            val minLimit = getMinActuationLimit(field)
            val maxLimit = getMaxActutationLimit(field)

            // Missing or empty limits leave nothing to enforce, so the value counts as in range.
            if (minLimit != null && minLimit != "" && maxLimit != null && maxLimit != "") {

                try {

                    Log.e("PARAM: ${field.type}", "Limits : { $minLimit , $maxLimit }")

                    // Both bounds are inclusive: with limits 10 and 20, the values 10 and 20 pass,
                    // while 9.5 and 20.1 fail.
                    return if (value.toDouble() < minLimit.toDouble()) {

                        false
                    } else {

                        !(value.toDouble() > maxLimit.toDouble())
                    }
                } catch (e: Exception) {

                    // A value or limit that does not parse as a number falls through to return
                    // true.
                    e.printStackTrace()
                }
            }

            return true
        }

        /**
         * When several MIN_LIMIT entries exist, the last one wins, because the loop keeps
         * overwriting minLimit.
         */
        private fun getMinActuationLimit(field: Field): String? {

            var minLimit: String? = null

            if (field.actuations != null) {

                field.actuations!!.forEach {

                    if (it.type == ActuationType.MIN_LIMIT && it.parameters != null) {

                        minLimit = it.parameters!!.value
                    }
                }
            }

            return minLimit
        }

        private fun getMaxActutationLimit(field: Field): String? {

            var maxLimit: String? = null

            if (field.actuations != null) {

                field.actuations!!.forEach {

                    if (it.type == ActuationType.MAX_LIMIT && it.parameters != null) {

                        maxLimit = it.parameters!!.value
                    }
                }
            }

            return maxLimit
        }
    }
}
