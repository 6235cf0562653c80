/*
 * Feeds a list of VitalReadings to an AdapterView grid, one cell per reading, with the position
 * doubling as the item id. getView reuses convertView when given and fills label, value and unit
 * from getItem. It then adds a status tag by comparing the value with its min and max limits as
 * doubles: orange for low or high, green for normal. The tag is reset to hidden first, so a
 * recycled cell does not keep an earlier reading's status.
 */
package com.lanridor.caretaker.vitalDetailPage

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.timeline.VitalReadings

class ParameterValuesGridAdapter(private val context: Context,
                                 private val parameterValues: List<VitalReadings>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is reused when non-null to avoid re-inflating; the views are still looked up
        // on every call, since no holder is stored.
        var newView = convertView
        if (newView == null) {
            newView = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_vitaldetail_parameter, parent, false)
        }


        // The !! calls throw if the row layout lacks any of these four ids.
        val txtParameterLabel = newView!!.findViewById<TextView>(R.id.txt_parameterLabel)!!
        val txtParameterValue = newView.findViewById<TextView>(R.id.txt_parameterValue)!!
        val txtParameterUnit = newView.findViewById<TextView>(R.id.txt_parameterUnit)!!
        val txtParameterLimit = newView.findViewById<TextView>(R.id.txt_limit)!!

        txtParameterLabel.text = getItem(position).label
        txtParameterValue.text = getItem(position).value
        txtParameterUnit.text = getItem(position).unit

        val value: String? = getItem(position).value
        val minLimit: String? = getItem(position).minLimit
        val maxLimit: String? = getItem(position).maxLimit
        // The status tag is set only when value, min and max are all non-empty; otherwise the tag
        // is hidden.
        txtParameterLimit.visibility = View.GONE
        if (value != null && value != "" && minLimit != null && minLimit != "" && maxLimit != null && maxLimit != "") {
            try {
                // Limits are inclusive: with min 60, max 100, 60 and 100 show normal, 59.9 shows
                // low. A non-numeric string throws NumberFormatException, is logged, and leaves
                // the tag hidden.
                if (value.toDouble() < minLimit.toDouble()) {
                    txtParameterLimit.visibility = View.VISIBLE
                    txtParameterLimit.setTextColor(ContextCompat.getColor(context, R.color.orangereading))
                    txtParameterLimit.text = context.getString(R.string.low)
                } else if (value.toDouble() > maxLimit.toDouble()) {
                    txtParameterLimit.visibility = View.VISIBLE
                    txtParameterLimit.setTextColor(ContextCompat.getColor(context, R.color.orangereading))
                    txtParameterLimit.text = context.getString(R.string.high)
                } else {
                    // Reached for values in range and also for NaN, since both comparisons with
                    // NaN are false.
                    txtParameterLimit.visibility = View.VISIBLE
                    txtParameterLimit.setTextColor(ContextCompat.getColor(context, R.color.greenreading))
                    txtParameterLimit.text = context.getString(R.string.normal)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return newView
    }

    override fun getItem(position: Int): VitalReadings {
        return parameterValues[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return parameterValues.size
    }
}
