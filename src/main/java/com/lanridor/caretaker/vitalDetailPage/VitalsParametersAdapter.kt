/*
 * Lists each vital field as a button and highlights the one whose label matches selectedParameter.
 * The init block makes the first field's label the starting selection. A tap shows the label in a
 * toast and stores it as the selection. It then calls notifyDataSetChanged so every visible row
 * rebinds against the new label, and finally passes the label to activity.selectParameter.
 */
package com.lanridor.caretaker.vitalDetailPage

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.rentador.android.vitals.Field
import com.lanridor.caretaker.R
import com.lanridor.caretaker.vitalHistory.VitalsHistoryActivity

import java.util.ArrayList

import org.jetbrains.anko.withAlpha

class VitalsParametersAdapter(val activity: VitalsHistoryActivity, val context: Context, var parameterList: ArrayList<Field>) : RecyclerView.Adapter<VitalsParametersAdapter.VitalParameterViewHolder>() {

    var selectedParameter: String? = null
    var color: Int? = null
    var selectionColor: ColorDrawable? = null

    init {
        // Indexing element 0 throws on an empty list, so the adapter needs at least one field.
        selectedParameter = parameterList[0].label
        color = ContextCompat.getColor(context, R.color.colorAccent)
        // This is the accent color at alpha 128 out of 255, which is about half opacity.
        selectionColor = ColorDrawable(color!!.withAlpha(128))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalParameterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_vital_history_parameter, parent, false)
        return VitalParameterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return parameterList.size
    }

    override fun onBindViewHolder(holder: VitalParameterViewHolder, position: Int) {
        holder.btnParameter.setText(parameterList[position].label)

        // Matching is by label text, so fields that share a label are all highlighted together.
        if (selectedParameter.equals(parameterList[position].label)) {
            holder.btnParameter.background = ContextCompat.getDrawable(context, R.drawable.rect_bg_selected)
        } else {
            holder.btnParameter.background = ContextCompat.getDrawable(context, R.drawable.rect_bg)
        }

        holder.btnParameter.setOnClickListener {
            Toast.makeText(context, parameterList[position].label, Toast.LENGTH_SHORT).show()

            // This gives instant feedback on the tapped row; the rebind below then resets the
            // previously selected row to rect_bg.
            holder.btnParameter.background = ContextCompat.getDrawable(context, R.drawable.rect_bg_selected)
            selectedParameter = parameterList[position].label
            notifyDataSetChanged()
            activity.selectParameter(parameterList[position].label!!)
        }
    }

    class VitalParameterViewHolder : RecyclerView.ViewHolder {
        val btnParameter: Button

        constructor(itemView: View) : super(itemView) {
            btnParameter = itemView.findViewById<Button>(R.id.btn_parameter)!!
        }
    }


}
