/*
 * Shows a list of Vital records in a RecyclerView, with one inflated row per record. Binding a row
 * sets the vital type and its takenOn time, formatted by the holder's SimpleDateFormat. It then
 * parses the parameters JSON into a map and inflates one key/value view per entry into the row's
 * GridLayout.
 */
package com.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView

import client.vital.models.Vital

import com.rentador.devices.R
import com.google.gson.GsonBuilder
import com.utils.Util

import java.text.SimpleDateFormat

class DynamicVitalGeneratorAdapter(private val vitals: List<Vital>) : RecyclerView.Adapter<DynamicVitalGeneratorAdapter.DynamicVitalGeneratorViewHolder>() {

    override fun onBindViewHolder(holder: DynamicVitalGeneratorViewHolder, position: Int) {
        holder.bind(holder, position, vitals[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicVitalGeneratorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_dynamic_vital, parent, false)
        return DynamicVitalGeneratorViewHolder(view)
    }

    override fun getItemCount(): Int = vitals.size

    class DynamicVitalGeneratorViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        /**
         * hh gives a 12-hour clock and aaa the AM/PM marker; month names follow the default
         * locale.
         */
        val sdf = SimpleDateFormat("d MMM yyyy, hh:mm aaa")

        fun bind(holder: DynamicVitalGeneratorViewHolder?, position: Int, vital: Vital) {

            val fieldValueContainer = view.findViewById<GridLayout>(R.id.field_container)
            addFields(vital.parameters, fieldValueContainer)
            val vitalName = view.findViewById<TextView>(R.id.vital_name)
            vitalName.text = vital.vitalType
            val vitalTime = view.findViewById<TextView>(R.id.time)
            vitalTime.text = Util.getDate(sdf, vital.takenOn)
        }

        private fun addFields(parameters: String?, fieldValueContainer: GridLayout?) {
            // Recycled holders still hold the previous vital's fields, so the grid is emptied
            // before new ones are added.
            fieldValueContainer?.removeAllViewsInLayout()
            // A null parameters string leaves the grid empty.
            parameters?.let {
                val parameterMap = HashMap<String, String>()
                // A JSON object such as {"pulse":"72"} becomes a map; entries come out in HashMap
                // order, not in the order of the JSON.
                val parsedParameters = GsonBuilder().create().fromJson(parameters, parameterMap.javaClass) as HashMap<String, String>
                for (key in parsedParameters.keys) {
                    val value = parsedParameters[key]
                    val parameterView: View = generateParameterView(key, value, fieldValueContainer)
                    fieldValueContainer?.addView(parameterView)
                    fieldValueContainer?.invalidate()
                }
            }
        }

        private fun generateParameterView(key: String, value: String?, fieldValueContainer: GridLayout?): View {
            // The grid is passed only so layout params are built; attachToRoot is false because
            // addFields adds the view itself.
            val view: View = LayoutInflater.from(this.view.context)
                    .inflate(R.layout.item_layout_item_parameter, fieldValueContainer, false)
            val parameterKey: TextView = view.findViewById(R.id.parameter_key)
            val parameterValue: TextView = view.findViewById(R.id.parameter_value)
            parameterKey.text = key
            // Only a value of exactly "0" shows "-", so "0.0" stays "0.0"; a null value leaves the
            // text empty.
            if (value.equals("0", ignoreCase = false)) parameterValue.text = "-" else parameterValue.text = value
            return view
        }

    }
}
