/*
 * Shows a list of blood-pressure vitals, one item_ambp_value row per list entry. Each time a row
 * is bound, its parameters JSON is parsed for the systolic and diastolic text. Its takenOn value
 * is formatted through Util.getDate using the shared sdf pattern. View lookups are done once per
 * row in ViewHolder, so binding only sets text.
 */
package com.valberia.abpm.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import client.vital.models.Vital

import com.rentador.devices.R
import com.google.gson.GsonBuilder
import com.utils.Util

import java.text.SimpleDateFormat

class BPAdapter(private val vitals: List<Vital>) : RecyclerView.Adapter<BPAdapter.ViewHolder>() {
    /**
     * A 12-hour clock with an AM/PM marker, using the device's default locale. The same instance
     * is reused for every row.
     */
    val sdf = SimpleDateFormat("d MMM yyyy, hh:mm aaa")

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vital = vitals[position]
        // Gson parses the whole parameters string on every bind. A missing key returns null, which
        // leaves that TextView empty.
        val hashParams: HashMap<String, String> = GsonBuilder().create().fromJson(vital.parameters, HashMap::class.java) as HashMap<String, String>
        holder.sysValue.text = hashParams.get("systolic")
        holder.diaValue.text = hashParams.get("diastolic")

        holder.time.text = Util.getDate(sdf, vital.takenOn)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_ambp_value, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return vitals.size
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var sysValue: TextView = view.findViewById(R.id.systolic_value)
        var diaValue: TextView = view.findViewById(R.id.diastolic_value)
        var time: TextView = view.findViewById(R.id.time)
    }

}
