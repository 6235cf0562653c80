/*
 * Binds a list of Users to rows that show a name, a role label and a selection checkbox. Checking
 * or unchecking a row records the user id in usersToBeAdded and writes the state back to the
 * user's isSelected, so a recycled row shows the same state when it is bound again. With
 * disableCheckbox set, the rows are display-only.
 */
package com.rentador.android.chat.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.rentador.android.chat.R
import com.rentador.common.vo.User

class UsersListAdapter(internal var userList: List<User>, var disableCheckbox: Boolean = false) : RecyclerView.Adapter<UsersListAdapter.SelectUserViewHolder>() {
    /**
     * Ids of users checked through the UI. It starts empty even when users arrive already
     * selected.
     */
    var usersToBeAdded: MutableSet<String> = HashSet()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectUserViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_select_user, parent, false)
        return SelectUserViewHolder(v)
    }

    override fun onBindViewHolder(holder: SelectUserViewHolder, position: Int) {
        val user = userList[position]
        val context = holder.itemView.context
        holder.textUserName.text = user.firstName + " " + user.lastName


        val type = user.type
        holder.textUserType.text = ""
        if (type != null) {
            // Only these three types set the role label; any other value leaves the label empty.
            when (type) {
                "PATIENT" -> holder.textUserType.text = context.getString(R.string.PATIENT)
                "GUARDIAN" -> holder.textUserType.text = context.getString(R.string.GUARDIAN)
                "CARE_TAKER" -> holder.textUserType.text = context.getString(R.string.CARETAKER)
            }
        }


        // Clearing the listener first keeps setChecked on a recycled row from firing the previous
        // row's listener and changing another user's selection.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.setChecked(userList.get(position).isSelected)
        holder.checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    usersToBeAdded.add(user.id)
                } else {
                    usersToBeAdded.remove(user.id)
                }
                // Uses the holder's current adapter position rather than the bound position, so
                // the update reaches the right user if rows have shifted.
                userList.get(holder.adapterPosition).isSelected = isChecked
            }
        })

        if (disableCheckbox) {
            holder.checkBox.isEnabled = false
        }
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    inner class SelectUserViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val textUserName: TextView
        val textUserType: TextView
        val checkBox: CheckBox

        init {
            textUserName = v.findViewById<View>(R.id.txtUserName) as TextView
            textUserType = v.findViewById<View>(R.id.txtUserType) as TextView
            checkBox = v.findViewById<View>(R.id.checkbox) as CheckBox
        }
    }


}
