/*
 * Shows credentials as rows with their type and validity dates and lets the user request each
 * one's file. The constructor copies the given list into a mutable list for the base adapter, and
 * onCreateViewHolder inflates one row layout. bindwith writes the three fields into text inputs
 * and wires both the download button and the download label to downloadFunction with that row's
 * Credential.
 */
package com.lanridor.caretaker.credentials

import android.support.design.widget.TextInputEditText
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.lanridor.caretaker.CaretakerApplication
import com.lanridor.caretaker.R

class CredentialsAdapter(var objects: List<CredentialsAdapter.Credential>? = arrayListOf(), private val downloadFunction: (CredentialsAdapter.Credential) -> Unit)
    : BaseRecylerAdapter<CredentialsAdapter.Credential, CredentialsAdapter.CredentialViewHolder>(objects?.toMutableList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CredentialViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.row_model_credential, parent, false)
        return CredentialViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: CredentialViewHolder, position: Int) {
        holder.bindwith(getItem(position))
    }

    /**
     * Both listeners and all three fields are reset on every bind, so a recycled row never keeps
     * the previous credential's click target or text.
     */
    fun CredentialViewHolder.bindwith(item: Credential) {

        itemView.findViewById<ImageButton>(R.id.download_credential_button)
                .setOnClickListener { downloadFunction(item) }
        itemView.findViewById<TextView>(R.id.txt_download_credential_file)
                .setOnClickListener { downloadFunction(item) }

        itemView.findViewById<TextInputEditText>(R.id.credentials_row_credential_type)
                .setText(item.type)

        itemView.findViewById<TextInputEditText>(R.id.credentials_row_valid_from)
                .setText(item.validFrom)

        itemView.findViewById<TextInputEditText>(R.id.credentials_row_valid_upto)
                .setText(item.validUpto)
    }

    class CredentialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Besides the fields shown in a row, this holds id, certificateURl, baseUrl and state, which
     * reach downloadFunction inside the item. baseUrl falls back to a fixed default when it is not
     * given.
     */
    data class Credential(val id: String,
                          val type: String,
                          val certificateURl: String,
                          val baseUrl: String? = CaretakerApplication.backendUrl("https://api.vendor.example/ehealth/") + "v2/media/",
                          val validFrom: String,
                          val validUpto: String,
                          val state: String)
}
