/*
 * Lists vital readings in a RecyclerView, each row showing a label, a unit and a value field. The
 * shared values list sets each row's mode when its holder is created. When the list is empty, the
 * field takes free text and reports it when focus leaves. Otherwise the field cannot take focus,
 * and a tap opens a picker of the choices. Either way, the new value reaches
 * onValueChangedListener along with the row's adapter position.
 */
package com.ralviRex

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.rentador.devices.R

import kotlinx.android.synthetic.main.result_recognition_row.view.*
import org.jetbrains.anko.selector

/**
 * Every view holder created here gets a reference to values, so that one list decides free-text or
 * picker mode for all rows.
 */
class RalviRexAdapter(private var vitalFields: MutableList<VitalReadings>? = ArrayList(), private var values: ArrayList<String>, private var onValueListener: onValueChangedListener) : RecyclerView.Adapter<RalviRexAdapter.VitalValueViewHolder>() {
	override fun onBindViewHolder(holder: VitalValueViewHolder, position: Int) {
		holder.bind(vitalFields!![position])
		// A stored selection wins; without one the first choice is shown, and free-text rows are
		// left empty.
		val selected = vitalFields!![position].selectedValue
		if (selected != null) {
			holder.itemView.vital_value.setText(selected)
		} else if (values.isNotEmpty()) {
			holder.itemView.vital_value.setText(values[0])
		} else {
			holder.itemView.vital_value.setText("")
		}

	}

	override fun getItemCount(): Int {
		// A null list counts as zero rows.
		return vitalFields?.size ?: 0
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalValueViewHolder {
		return VitalValueViewHolder(
			LayoutInflater.from(parent.context).inflate(
				R.layout.result_recognition_row,
				parent,
				false
			), values, onValueListener
		)
	}

	fun getitems(): List<VitalReadings>? {
		return vitalFields
	}

	fun getItem(position: Int): VitalReadings {
		return vitalFields!![position]
	}

	fun clearItems() {
		vitalFields?.clear()
	}

	/**
	 * Items from mutableList are appended; newValues is cleared, so the caller's values list is
	 * emptied.
	 */
	fun additems(mutableList: MutableList<VitalReadings>, newValues: ArrayList<String>) {
		vitalFields?.addAll(mutableList)
		newValues.clear()
	}

	class VitalValueViewHolder(
		itemView: View,
		values: ArrayList<String>,
		valueChangedListener: onValueChangedListener
	) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Set only in picker mode; in free-text mode it is never assigned and never read.
		 */
		lateinit var csfiltered: List<CharSequence>

		fun bind(model: VitalReadings) {
			itemView.vital_label.text = model.label
			itemView.parameter_unit.text = model.unit
		}

		init {

			// The mode is fixed per holder, so a recycled holder keeps the mode it was built with
			// even if values changes later.
			if (values.isEmpty()) {
				itemView.vital_value.setOnFocusChangeListener { v, hasFocus ->
					if (!hasFocus) {
						// adapterPosition is read when focus is lost, so the listener gets the
						// row's current position rather than the one from bind time.
						valueChangedListener.onValueChanged((v as EditText).text.toString(), adapterPosition)
					}
				}
			} else {
				// Fixed choices: the field is not editable, a picker dialog is shown instead
				itemView.vital_value.isFocusable = false
				itemView.vital_value.isFocusableInTouchMode = false
				csfiltered = values.filterNotNull()
				itemView.vital_value.setOnClickListener {
					// The selector callback's index i points into csfiltered, so the reported text
					// is the picked entry itself.
					it.context.selector(
						it.context.getString(R.string.select_value),
						csfiltered
					) { _, i ->
						valueChangedListener.onValueChanged(csfiltered[i].toString(), adapterPosition)
					}
				}
			}
		}
	}

	interface onValueChangedListener {
		fun onValueChanged(value: String, position: Int)
	}
}
