package com.rentador.healthscore

import android.support.design.widget.Snackbar
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {

    /**
     * Format the given time
     * @return time in format dd MMM yyyy at hh:mm a
     */
    fun getDate(milliSeconds: Long?): String =
        SimpleDateFormat("dd MMM yyyy 'at' hh:mm a", Locale.getDefault()).format(Date(milliSeconds ?: 0L))

    fun showSnack(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }
}
