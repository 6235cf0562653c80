/*
 * RecyclerView adapter that draws RPM task history as a timeline. Each row shows the task name,
 * who completed it, an optional review, the completion time and date, and a status icon. A
 * vertical line links each row to the next.
 */
package com.lanridor.caretaker.rpm.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.rpm.models.RpmHistoryUIModel
import java.util.ArrayList

/**
 * The adapter never calls a notify method on its own, so callers must notify it after changing
 * rpmHistoryUIModelList.
 */
class RpmHistoryAdapter(var context: Context, var rpmHistoryUIModelList: ArrayList<RpmHistoryUIModel>) : RecyclerView.Adapter<RpmHistoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rpm_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rpmHistoryUIModelList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rpmUIModel = rpmHistoryUIModelList[position]
        holder.taskHeaderName?.text = rpmUIModel.taskHeaderName
        // An incomplete task gets the circle icon at alpha 40 out of 255, so it shows faint.
        if (!rpmUIModel.taskStatus) {
            val drawable = context.getDrawable(R.drawable.ic_panorama_fish_eye_black_24dp)
            drawable.alpha = 40
            holder.imgStatus?.setImageDrawable(drawable)
        }
        // A null or empty review hides the review view but keeps its space, so the rows stay
        // aligned.
        if (rpmUIModel.taskReview.isNullOrEmpty()) {
            holder.textReview?.visibility = View.INVISIBLE
        } else {
            holder.textReview?.text = rpmUIModel.taskReview
            holder.textReview?.visibility = View.VISIBLE
        }
        holder.txtCompletedBy?.text = rpmUIModel.completedBy
        holder.textTime?.text = rpmUIModel.completedTime
        holder.txtDate?.text = rpmUIModel.completedDate

        // With five items, only position 4 hides the connector line, so the timeline ends at the
        // last entry.
        if (position == rpmHistoryUIModelList.size - 1) {  //last item
            holder.vertical_line?.visibility = View.GONE
        } else {
            holder.vertical_line?.visibility = View.VISIBLE
        }


        // Incomplete tasks also hide their time and date, which hold no completion values to show.
        if (!rpmUIModel.taskStatus) {
            val drawable = context.getDrawable(R.drawable.ic_panorama_fish_eye_black_24dp)
            drawable?.alpha = 40
            holder.imgStatus?.setImageDrawable(drawable)
            holder.textTime?.visibility = View.INVISIBLE
            holder.txtDate?.visibility = View.INVISIBLE
        } else {
            holder.imgStatus?.setImageDrawable(holder.defaultStatusDrawable)
            holder.textTime?.visibility = View.VISIBLE
            holder.txtDate?.visibility = View.VISIBLE
        }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * All views are nullable and read through safe calls, so a layout without one of these ids
         * still binds.
         */
        var imgStatus: ImageView? = itemView.findViewById(R.id.img_status)
        val defaultStatusDrawable = imgStatus?.drawable

        val taskHeaderName: TextView? = itemView.findViewById(R.id.tex_task_completed)
        val txtCompletedBy: TextView? = itemView.findViewById(R.id.text_task_completed_by)
        val textReview: TextView? = itemView.findViewById(R.id.text_review_response)
        val textTime: TextView? = itemView.findViewById(R.id.text_time)
        val txtDate: TextView? = itemView.findViewById(R.id.text_date)
        val vertical_line: View? = itemView.findViewById(R.id.view_vertical_line)
    }
}
