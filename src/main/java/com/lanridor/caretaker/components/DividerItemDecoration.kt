package com.lanridor.caretaker.components

/** The support library's divider between a RecyclerView's rows. */
typealias DividerItemDecoration = android.support.v7.widget.DividerItemDecoration
