/*
 * RecyclerView adapter that lists suggestion strings and passes the tapped string to the function
 * callback.
 */
package com.lanridor.caretaker.rpm.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.caretaker.R

/**
 * suggestionList may be null, which shows an empty list; function receives the text of the tapped
 * row.
 */
class SuggestionAdapter(var context: Context, var suggestionList: List<String>?, var function: (String) -> Unit) :
        RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rpm_suggestion_item, parent, false)
        return SuggestionViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never called for it.
        return suggestionList?.size ?: 0
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val suggestion = suggestionList?.get(position)
        suggestion?.let {
            holder.suggestionTxt.text = suggestion
        }
        // The listener reads the list again at click time, using the position captured when the
        // row was bound. If the list has become null by then, the explicit throw raises
        // NullPointerException.
        holder.suggestionTxt.setOnClickListener {
            function.invoke(suggestionList?.get(position) ?: throw NullPointerException())
        }
    }

    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var suggestionTxt = itemView.findViewById<TextView>(R.id.txt_suggestion)
    }
}
