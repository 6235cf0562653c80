package com.rentador.appointments.revamp.utils

import android.support.design.widget.Snackbar
import android.view.View

import com.rentador.appointments.R

import java.util.Random

object AppointmentUtils {

    /** An icon and the colour it is shown on, both resource ids. */
    data class IconWithColor(val icon: Int, val color: Int)

    private val iconsWithColors = listOf(
            IconWithColor(R.drawable.ic_service_category_round, R.color.appointments_category_red),
            IconWithColor(R.drawable.ic_service_category_square, R.color.appointments_category_blue),
            IconWithColor(R.drawable.ic_service_category_small_round, R.color.appointments_category_green),
            IconWithColor(R.drawable.ic_service_category_small_square, R.color.appointments_category_purple))

    private val random = Random()

    /** One of the service category icons with its colour, picked at random. */
    fun getRandomIconWithColor(): IconWithColor = iconsWithColors[random.nextInt(iconsWithColors.size)]

    fun showSnackBar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }
}
