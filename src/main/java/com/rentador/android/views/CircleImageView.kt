package com.rentador.android.views

/**
 * The round profile image of the views module is the served CircleImageView library view; layouts
 * name it by its library class.
 */
typealias CircleImageView = de.hdodenhof.circleimageview.CircleImageView
