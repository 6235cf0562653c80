package com.rentador.medicines.patientPRESCRIPTIONS

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter

class MedicinesNameAdapterMedicine(objects: List<MedicineUIModel>? = ArrayList()) : MedicineBaseRecyclerviewAdapter<MedicineUIModel, MedicinesNameAdapterMedicine.MedicineNameViewHolder>(objects){
    class MedicineNameViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val name : TextView = itemView.findViewById(R.id.prescription_medicine_name) as TextView
        val icon : ImageView = itemView.findViewById(R.id.img_medIcon) as ImageView
    }
     var objects: List<MedicineUIModel>? = objects

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineNameViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_medicine_in_prescription, parent,false)
        return MedicineNameViewHolder(view)
    }

    override fun onBindViewHolder(holder: MedicineNameViewHolder, position: Int) {
        val model : MedicineUIModel = getItem(position)
        holder.name.text = model.name
        holder.icon.setImageResource(model.type_drawable)
    }

    // Only medicines with a non-empty name are counted
    override fun getItemCount(): Int {
        var itemCount : Int = 0
        // The base count is computed but discarded; the filtered count below is what RecyclerView
        // sees.
        super.getItemCount()

        items?.forEach {
            // Blank-named items are skipped only in the count, so a blank item before a named one
            // shifts positions in onBindViewHolder.
            if (!(it.name.equals(null) || it.name.equals("")))
                itemCount++
        }

        return itemCount

    }

}
