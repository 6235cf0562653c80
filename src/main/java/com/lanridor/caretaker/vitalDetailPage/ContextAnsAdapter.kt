/*
 * Binds a single VitalAnswer into RecyclerView rows: one row per image-checkbox option, and one
 * row for any other answer type. onCreateViewHolder inflates the row layout, and the holder looks
 * up its label and icon views once. onBindViewHolder then casts ansList by subtype, loads any
 * image URL with Picasso into the icon, with a white circle drawable shown on load error, and
 * writes the label. Radio answers show text only and hide the icon.
 */
package com.lanridor.caretaker.vitalDetailPage

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.timeline.VitalAnswer
import com.squareup.picasso.Picasso

class ContextAnsAdapter(val context: Context, var ansList: VitalAnswer) : RecyclerView.Adapter<ContextAnsAdapter.ContextAnsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContextAnsViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.rv_item_vital_context_ans, parent, false)
        return ContextAnsViewHolder(v)
    }

    /**
     * An ImageCheckBox yields one row per list entry, so an empty list shows no rows; every other
     * subtype counts as exactly one row.
     */
    override fun getItemCount(): Int {
        return if (ansList is VitalAnswer.ImageCheckBox) {
            (ansList as VitalAnswer.ImageCheckBox).list.size
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: ContextAnsViewHolder, position: Int) {
        // ansList is a var, so each branch casts explicitly rather than relying on a smart cast.
        when (ansList) {
            is VitalAnswer.ImageCheckBox -> {
                // Any exception thrown while binding is logged, and the row keeps whatever was
                // already set on it.
                try {
                    Picasso.get().load((ansList as VitalAnswer.ImageCheckBox).list[position].imageUrl)
                            .error(R.drawable.white_circle)
                            .into(holder.imgContextValue)
                    holder.txtContextValue.text =
                            (ansList as VitalAnswer.ImageCheckBox).list[position].label
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is VitalAnswer.ImageRadio -> {
                try {
                    Picasso.get().load((ansList as VitalAnswer.ImageRadio).vitalContextAnswer.imageUrl)
                            .error(R.drawable.white_circle)
                            .into(holder.imgContextValue)
                    holder.txtContextValue.text =
                            (ansList as VitalAnswer.ImageRadio).vitalContextAnswer.label
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is VitalAnswer.Radio -> {
                holder.txtContextValue.text = (ansList as VitalAnswer.Radio).answer
                holder.imgContextValue.visibility = View.GONE
            }
        }
    }

    class ContextAnsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtContextValue: TextView = itemView.findViewById<TextView>(R.id.txt_contextValue)!!
        var imgContextValue: ImageView = itemView.findViewById<ImageView>(R.id.img_contextValueIcon)!!
    }

}
