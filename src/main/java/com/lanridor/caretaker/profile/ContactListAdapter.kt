/*
 * Binds a fixed list of contacts to RecyclerView rows that show the full name and mobile number,
 * and tapping a row opens the phone dialer with that number filled in. Every row uses one view
 * type, so onCreateViewHolder always builds a ContactViewHolder and onBindViewHolder can cast to
 * it.
 */
package com.lanridor.caretaker.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.profile.models.ContactUIModel

class ContactListAdapter(val context: Context, private val contactList: List<ContactUIModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_contact, parent, false))
    }

    override fun getItemCount(): Int {
        return contactList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contactHolder = holder as ContactViewHolder
        // First and last names are joined with one space, so "Ann" and "Lee" give "Ann Lee".
        contactHolder.txtContactName.text = contactList[position].firstName + " " + contactList[position].lastName
        contactHolder.txtContactNumber.text = contactList[position].mobile
        contactHolder.lytContact.setOnClickListener {
            // ACTION_DIAL only fills in the dialer and does not place the call, and the listener
            // uses the position captured when the row was bound.
            context.startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + contactList[position].mobile)))
        }
    }

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtContactName: TextView = itemView.findViewById(R.id.txt_contactName)
        var txtContactNumber: TextView = itemView.findViewById(R.id.txt_contactNumber)
        var lytContact: ConstraintLayout = itemView.findViewById(R.id.lyt_contactItem)
    }

}
