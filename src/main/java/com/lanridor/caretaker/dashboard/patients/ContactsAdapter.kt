/*
 * Feeds a RecyclerView from a fixed list of UserModel items by passing every adapter callback to
 * an AdapterDelegatesManager that holds a single UserModelAdapterDelegate. The constructor flags
 * and the call, chat and video callbacks go straight to that delegate, so it decides how rows look
 * and react. This adapter supplies only the list and its size, and that list is never replaced
 * after construction.
 */
package com.lanridor.caretaker.dashboard.patients

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

class ContactsAdapter(private val items: List<UserModel>,isChatEnabled:Boolean, callFunction:(String)->Unit,chatFunction:(UserModel)->Unit,videoFunction: (String) -> Unit, isCallEnabled: Boolean) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val delegatesManager = AdapterDelegatesManager<List<UserModel>>()

    init {
        delegatesManager.addDelegate(UserModelAdapterDelegate(isChatEnabled,chatFunction,callFunction,videoFunction,isCallEnabled))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items,position,holder)
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(items,position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
