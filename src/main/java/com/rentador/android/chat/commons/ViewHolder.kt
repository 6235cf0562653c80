/*
 * Base RecyclerView holder whose subclasses fill their views from one DATA item.
 */
package com.rentador.android.chat.commons

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class ViewHolder<DATA : Any?>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun onBind(data: DATA)

}
