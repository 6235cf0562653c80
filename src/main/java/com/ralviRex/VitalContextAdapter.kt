/*
 * Shows each question as a row whose own nested list renders that question's answer options. The
 * outer adapter inflates one row per VitalContext. Each holder sets up its inner RecyclerView with
 * a vertical LinearLayoutManager once, when it is created. On every bind, the holder sets the
 * question text and installs a checkbox or radio adapter, chosen by the kind of answer.
 */
package com.ralviRex

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.devices.R

class VitalContextAdapter(val items: List<VitalContext>) : RecyclerView.Adapter<VitalContextAdapter.VitalContextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalContextViewHolder {
        return VitalContextViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_vital_context_question_answer,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: VitalContextViewHolder, position: Int) {
        holder.bind(items[position])
    }


    class VitalContextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<RecyclerView>(R.id.context_answer).apply {
                layoutManager = LinearLayoutManager(itemView.context)
            }
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer one.
            itemView.findViewById<RecyclerView>(R.id.context_answer).isNestedScrollingEnabled = false
        }

        fun bind(vitalContext: VitalContext) = with(itemView) {
            findViewById<TextView>(R.id.context_question).text = vitalContext.question

            vitalContext.answer.let { answer ->

                when (answer) {
                    is VitalAnswer.ImageRadio -> {
                        findViewById<RecyclerView>(R.id.context_answer).adapter = VitalImageRadioAdapter(answer.list.toMutableList())

                    }
                    is VitalAnswer.ImageCheckBox -> {
                        // toMutableList copies only the list, not its elements, so checkbox
                        // toggles flip isSelected on these same answer objects and still show
                        // after the row is rebound.
                        findViewById<RecyclerView>(R.id.context_answer).adapter = VitalImageCheckBoxAdapter(answer.list.toMutableList())

                    }
                }
            }

        }
    }

}
