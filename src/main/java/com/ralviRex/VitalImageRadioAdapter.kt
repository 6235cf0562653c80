/*
 * Shows context answers as radio rows, each with a label and a small image, and lets only one be
 * chosen. Tapping a row's radio button marks only that answer as selected in the shared list, then
 * rebinds every row. bind then redraws each check state from isSelected, so the model list decides
 * what is shown. Images load through Picasso, resized to 36 by 36.
 */
package com.ralviRex

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton

import com.rentador.devices.R
import com.squareup.picasso.Picasso

class VitalImageRadioAdapter(val item: List<VitalContextAnswer>) :
    RecyclerView.Adapter<VitalImageRadioAdapter.ImageRadioViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageRadioViewHolder {
        return ImageRadioViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_item_vital_context_radio,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: ImageRadioViewHolder, position: Int) {
        holder.bind(item[position])
        // The listener is set again on each bind, so it captures the position of the latest bind.
        holder.itemView.findViewById<RadioButton>(R.id.context_radio_answer_label)
            .setOnClickListener {
                notifyAllitems(position)
            }

    }

    /**
     * With three items and selectedPosition 1, the flags become false, true, false, and all rows
     * are then rebound.
     */
    fun notifyAllitems(selectedPosition: Int) {
        item.forEachIndexed { index, vitalContextAnswer ->
            vitalContextAnswer.isSelected = index == selectedPosition

        }
        notifyItemRangeChanged(0, item.size)
    }

    class ImageRadioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: VitalContextAnswer) {
            itemView.findViewById<RadioButton>(R.id.context_radio_answer_label).text = item.label
            itemView.findViewById<RadioButton>(R.id.context_radio_answer_label).isChecked =
                item.isSelected

            // An exception while starting the image load is printed, and the row still shows its
            // label and check state.
            try {
                Picasso.get().load(item.imageUrl).resize(36, 36)
                    .into(itemView.findViewById<ImageView>(R.id.context_radio_answer_url))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
