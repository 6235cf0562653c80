/*
 * A vertical LinearLayoutManager for lists whose rows wrap their content, such as a conversation's
 * messages of differing heights.
 */
package com.rentador.android.chat.adapters

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
