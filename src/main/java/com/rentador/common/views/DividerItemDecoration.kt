package com.rentador.common.views

/** The line between list rows is the support library's DividerItemDecoration. */
typealias DividerItemDecoration = android.support.v7.widget.DividerItemDecoration
