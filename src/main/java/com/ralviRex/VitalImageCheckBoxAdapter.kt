/*
 * Lists answer options as checkbox rows, each with a small image, and lets the user toggle each
 * one. Binding sets the label, the checked state and the image. A listener attached after binding
 * flips the option's isSelected flag and asks for that row to be rebound.
 */
package com.ralviRex

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import com.rentador.devices.R
import com.squareup.picasso.Picasso

class VitalImageCheckBoxAdapter(private var list: MutableList<VitalContextAnswer>) : RecyclerView.Adapter<VitalImageCheckBoxAdapter.ImageCheckBoxViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCheckBoxViewHolder {
        return ImageCheckBoxViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_vital_context_checkbox, parent, false))
    }

    override fun getItemCount(): Int = list.count()

    override fun onBindViewHolder(holder: ImageCheckBoxViewHolder, position: Int) {
        // Detach the listener so setting the checked state while binding does not toggle the item
        holder.itemView.findViewById<CheckBox>(R.id.context_checkbox_answer_label).setOnCheckedChangeListener(null)

        holder.bind(list[position])

        // The new checked value is ignored; the code inverts isSelected instead, using the
        // position captured at bind time.
        holder.itemView.findViewById<CheckBox>(R.id.context_checkbox_answer_label).setOnCheckedChangeListener { _, _ ->
            list[position] = list[position].apply {
                this.isSelected = !this.isSelected
            }
            // Rebinding redraws the row from the flipped flag: false becomes true and the box
            // stays checked.
            notifyItemChanged(position)
        }


    }

    class ImageCheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: VitalContextAnswer) = with(itemView) {
            findViewById<CheckBox>(R.id.context_checkbox_answer_label).text = item.label

            findViewById<CheckBox>(R.id.context_checkbox_answer_label).isChecked = item.isSelected

            try {
                // The image is scaled to 36 by 36 before display; any exception thrown here is
                // only printed, so binding still completes.
                Picasso.get().load(item.imageUrl).resize(36, 36).into(findViewById<ImageView>(R.id.context_checkbox_answer_url))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
