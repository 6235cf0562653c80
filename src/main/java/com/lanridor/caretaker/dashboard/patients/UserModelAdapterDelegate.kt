/*
 * Binds UserModel items into contact rows of a RecyclerView through adapterdelegates3, and claims
 * every position. A holder reads isChatEnabled once, when it is created, to show the chat button.
 * Each bind then sets the name, relation and photo, and wires the phone, chat and video buttons to
 * the constructor callbacks. Those callbacks receive the phone number, the whole item or its id.
 * isCallEnabled is checked on every bind, but only for caretaker rows.
 */
package com.lanridor.caretaker.dashboard.patients

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.android.views.CircleImageView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.CaretakerConstants
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.row_item_contact_item.view.*

class UserModelAdapterDelegate (
    private val isChatEnabled :Boolean,
    private val chatFunction:(UserModel) ->Unit,
    private val callFunction:(String) ->Unit,
    private val videoFunction:(String) ->Unit,
    private val isCallEnabled:Boolean

):AdapterDelegate<List<UserModel>>(){

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_item_contact_item, parent, false)
        return  UserModelViewHolder(view,isChatEnabled)
    }

    // Returning true makes this delegate claim every position of the list, whatever the item.
    override fun isForViewType(items: List<UserModel>, position: Int): Boolean {
       return  true
    }

    // The safe cast turns binding into a no-op, rather than a crash, for holders of any other
    // type.
    override fun onBindViewHolder(items: List<UserModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as? UserModelViewHolder)?.bindwith(items[position])

    }




    class UserModelViewHolder(itemView: View,isChatEnabled: Boolean) :RecyclerView.ViewHolder(itemView) {
        init {
            if (isChatEnabled)
               itemView.imageButton_chat.visibility = View.VISIBLE
        }
    }

    // It is a member extension because the nested holder class cannot reach the delegate's
    // callbacks or isCallEnabled, and this function sees both those and itemView.
    fun UserModelViewHolder.bindwith(item: UserModel){
        itemView.findViewById<TextView>(R.id.txt_contact_name).text = item.name

        // The phone button and its listener are set only when a number exists; otherwise the
        // button is hidden.
        item.phone_number?.let {

        // Only rows whose userType matches Caretaker in any letter case, such as "caretaker",
        // follow isCallEnabled. Rows of every other type that have a number always show the phone
        // button.
        if (item.userType != null && item.userType.equals("Caretaker", true)){
            if (isCallEnabled)
            itemView.imageButton_Phone.visibility = View.VISIBLE
            else
                itemView.imageButton_Phone.visibility = View.GONE

        }else
            itemView.imageButton_Phone.visibility = View.VISIBLE




            itemView.imageButton_Phone.setOnClickListener {
                callFunction(item.phone_number!!)
            }

        } ?: run {
            itemView.imageButton_Phone.visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.relation).text = item.userType

        // Listeners are reassigned on each bind, so a recycled row never calls back with the item
        // it showed before.
        itemView.imageButton_chat.setOnClickListener {
            chatFunction.invoke(item)
        }

        itemView.imageButton_videoCall.setOnClickListener {
            videoFunction.invoke(item.id)
        }

        item.photo_url.let {
            // The literal text "null" also counts as no photo, so a stored "null" string falls
            // through to the gender placeholder.
            if (it !=null && !it.contentEquals("null")){
                Picasso.get().load(item.photo_url).fit().into(itemView.findViewById(R.id.imv_contact_image) as CircleImageView)
            }else{
                // Cancelling any pending load stops a request from an earlier bind of this
                // recycled view from overwriting the placeholder set below.
                Picasso.get().cancelRequest(itemView.imv_contact_image)
                // Unknown and null genders fall back to the male placeholder.
                item.gender?.let {
                    if (item.gender.equals( CaretakerConstants.MALE, true)){
                        itemView.imv_contact_image.setImageResource(R.drawable.man)
                    } else if (item.gender.equals(CaretakerConstants.FEMALE, true)){
                        itemView.imv_contact_image.setImageResource(R.drawable.woman)
                    } else {
                        itemView.imv_contact_image.setImageResource(R.drawable.man)
                    }
                } ?:run {
                    itemView.imv_contact_image.setImageResource(R.drawable.man)
                }
            }
        }
    }
}
