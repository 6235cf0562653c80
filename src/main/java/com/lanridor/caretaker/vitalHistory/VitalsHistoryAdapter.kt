/*
 * Adapts a fixed list of VitalParameter records into RecyclerView rows. Each row shows the unit,
 * who recorded the vital, the time, the value and an optional context answer. Tapping a row opens
 * VitalDetailsActivity for that item's id. The view holder looks up its views once per row, and
 * binding sets both the text and the visibility of every context view. This keeps a recycled row
 * from showing another item's data.
 */
package com.lanridor.caretaker.vitalHistory

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.android.views.CircleImageView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.timeline.VitalAnswer
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.vitalDetailPage.VitalDetailsActivity
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.rv_item_vital_type_history.view.*

class VitalsHistoryAdapter(val context: Context, private var vitalsHistoryList: List<VitalParameter>) : RecyclerView.Adapter<VitalsHistoryAdapter.VitalViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.rv_item_vital_type_history,
            parent,
            false
        )
        return VitalViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return vitalsHistoryList.size
    }

    override fun onBindViewHolder(holder: VitalViewHolder, position: Int) {
        val vitalItem = vitalsHistoryList[position]
        // A null unit blanks the text so a recycled row does not keep the previous item's unit.
        if(vitalItem.parameterUnit != null) {
            holder.itemView.txt_vitalUnit.text = vitalItem.parameterUnit!!
        } else {
            holder.itemView.txt_vitalUnit.text = ""
        }
        // Only an exact empty string falls back to the not-available text; any other value is
        // formatted into the "added by" string.
        if(vitalItem.takenBy != ""){
            holder.txtAddedName.text = context.getString(
                R.string.text_added_by_value,
                vitalItem.takenBy
            )
        }else{
            holder.txtAddedName.text = context.getString(R.string.not_available)
        }
        holder.txtAddedTime.text = DateHelper.getDateTime(vitalItem.takenOn)
        holder.txtVitalValue.text = vitalItem.parameterValue

        // The context's question and answer are read as receiver members inside run. The fallback
        // block below handles items that have no context.
        vitalItem.context?.run {
            holder.txtContextQn.text = question
            // These views are forced visible because an earlier binding of the same recycled row
            // may have hidden them.
            holder.txtContextQn.visibility = View.VISIBLE
            holder.txtContextValue.visibility = View.VISIBLE
            holder.imgContextIcon.visibility = View.VISIBLE

            when (answer) {
                is VitalAnswer.ImageCheckBox -> {
                    // Only the first entry of the list is shown; an empty list throws here, and
                    // the exception is caught and printed, so the row is still bound.
                    try {
                        // If the image fails to load, Picasso shows the white circle drawable in
                        // its place.
                        Picasso.get().load(answer.list[0].imageUrl).error(
                            R.drawable.white_circle
                        ).into(holder.imgContextIcon)
                        holder.txtContextValue.text = answer.list[0].label
                    } catch (exp: Exception) {
                        exp.printStackTrace()
                    }
                }
                is VitalAnswer.ImageRadio -> {
                    try {
                        Picasso.get().load(answer.vitalContextAnswer.imageUrl).error(
                            R.drawable.white_circle
                        ).into(holder.imgContextIcon)
                        holder.txtContextValue.text = answer.vitalContextAnswer.label

                    } catch (exp: Exception) {
                        exp.printStackTrace()
                    }
                }
                is VitalAnswer.Radio -> {
                    holder.txtContextValue.text = answer.answer
                    // A plain radio answer has no image, so the icon is removed from the layout.
                    holder.imgContextIcon.visibility = View.GONE
                }
            }
        }?: run{
            // With no context, the icon and value are made INVISIBLE, which keeps their space,
            // while the question is GONE.
            holder.imgContextIcon.visibility = View.INVISIBLE
            holder.txtContextQn.visibility = View.GONE
            holder.txtContextValue.visibility = View.INVISIBLE
        }

        // The listener is replaced on every bind so that it captures this position's item rather
        // than one bound earlier to the same view.
        holder.lytHistoryItem.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                context.startActivity(Intent(context, VitalDetailsActivity::class.java)
                    .putExtra("com.lanridor.patient.vitalId", vitalItem.id))
            }
        })
    }

    // Views are resolved once per inflated row; a missing id in rv_item_vital_type_history makes
    // the !! throw when the holder is created.
    class VitalViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val txtAddedName = itemView.findViewById<TextView>(R.id.txt_addedByName)!!
        val txtAddedTime = itemView.findViewById<TextView>(R.id.txt_addedAtTime)!!
        val txtVitalValue = itemView.findViewById<TextView>(R.id.txt_vitalValue)!!
        val txtContextQn = itemView.findViewById<TextView>(R.id.txt_contextTitle)!!
        val imgContextIcon = itemView.findViewById<CircleImageView>(R.id.img_contextIcon)!!
        val txtContextValue = itemView.findViewById<TextView>(R.id.txt_contextValue)!!
        val lytHistoryItem = itemView.findViewById<ConstraintLayout>(R.id.lyt_vitalHistoryItem)!!
    }
}
