/*
 * Shows a list of vital context entries, one row per question, each with its own horizontal list
 * of answers. For every bound row a new ContextAnsAdapter and a horizontal LinearLayoutManager are
 * attached to the row's inner RecyclerView, so a recycled row never keeps the answers of the entry
 * it showed before.
 */
package com.lanridor.caretaker.vitalDetailPage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.timeline.VitalContext

class VitalDetailContextAdapter(
    val context: Context,
    private val contextList: List<VitalContext>) : RecyclerView.Adapter<VitalDetailContextAdapter.VitalContextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalContextViewHolder {
        val view = LayoutInflater.from(context).inflate(
                R.layout.rv_item_vital_context, parent, false)
        return VitalContextViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contextList.size
    }

    override fun onBindViewHolder(holder: VitalContextViewHolder, position: Int) {
        // Position stays within 0 until contextList.size, because getItemCount reports exactly
        // that size.
        val vitalContext = contextList[position]

        holder.txtContextQn.text = vitalContext.question

        // A new adapter and layout manager are made on every bind and replace whatever the reused
        // holder had. Answers run left to right in a single horizontal line.
        val adapter = ContextAnsAdapter(context, vitalContext.answer)
        val recyclerViewLayoutManager = LinearLayoutManager(context)
        recyclerViewLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewLayoutManager.isSmoothScrollbarEnabled = true
        holder.recyclVwContextAns.isNestedScrollingEnabled = true
        holder.recyclVwContextAns.layoutManager = recyclerViewLayoutManager
        holder.recyclVwContextAns.adapter = adapter
    }

    class VitalContextViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws while the row is being created if the inflated layout lacks this id.
         */
        var txtContextQn: TextView = itemView.findViewById<TextView>(R.id.txt_contextTitle)!!
        var recyclVwContextAns: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recyclVw_contextAnswers)!!
    }
}
