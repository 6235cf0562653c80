/*
 * RecyclerView adapter that shows each FeedbackItem as one row, with the label and the value in
 * two text views inflated from item_rpm_feed_back.
 */
package com.lanridor.caretaker.rpm.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.rpm.models.FeedbackItem
import java.util.ArrayList

/**
 * feedbackList is a public var and the adapter never calls a notify method, so whoever changes the
 * list must notify the adapter.
 */
class RpmFeedbackItemAdapter(var context: Context, var feedbackList: ArrayList<FeedbackItem>) :
        RecyclerView.Adapter<RpmFeedbackItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rpm_feed_back, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = feedbackList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feedBackItem = feedbackList[position]
        holder.let {
            // Safe calls leave a field blank instead of crashing when the row layout lacks that
            // view.
            it.txtLabel?.text = feedBackItem.label
            it.txtValue?.text = feedBackItem.value
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtLabel = itemView.findViewById<TextView>(R.id.txt_rpm_feedback_label)
        val txtValue: TextView? = itemView.findViewById(R.id.txt_rpm_feedback_value)
    }

}
