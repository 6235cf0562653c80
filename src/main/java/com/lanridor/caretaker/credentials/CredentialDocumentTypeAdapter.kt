/*
 * Displays document names as tappable rows and reports the tapped name through a callback. Each
 * row is inflated from one layout, and bindwith puts the name in its text view and sets a click
 * listener on the whole row that passes that same name to callbackFunction.
 */
package com.lanridor.caretaker.credentials

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.lanridor.caretaker.R

class CredentialDocumentTypeAdapter(var objects: MutableList<String>? = arrayListOf(), private val callbackFunction: (String) -> Unit)
    : BaseRecylerAdapter<String, CredentialDocumentTypeAdapter.CredentialDocumentTypeViewHolder>(objects) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CredentialDocumentTypeViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.row_item_credential, parent, false)
        return CredentialDocumentTypeViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: CredentialDocumentTypeViewHolder, position: Int) {
        holder.bindwith(getItem(position))
    }

    /**
     * Declared as an extension inside the adapter so it can reach callbackFunction. The listener
     * captures item, so each time a recycled holder is bound its listener is replaced with one for
     * the new row's name.
     */
    fun CredentialDocumentTypeViewHolder.bindwith(item: String) {
        itemView.findViewById<TextView>(R.id.document_name).apply {
            text = item
        }
        itemView.setOnClickListener { callbackFunction(item) }
    }

    class CredentialDocumentTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
