package com.rentador.appointments

/** The shared list adapter base (items, getItem, addItems), under the name the appointment adapters extend. */
typealias AppointmentBaseRecyclerviewAdapter<T, A> = com.rentador.android.views.adapter.BaseRecylerAdapter<T, A>
