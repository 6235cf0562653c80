package com.lanridor.caretaker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast
import java.util.Random

/**
 * Small helpers the screens share: messages as a snack bar or a toast, title-cased labels and a
 * random colour for list bubbles.
 */
object Utils {

    private val random = Random()

    /**
     * Shows the message in a snack bar on the view; without a view it falls back to a toast.
     */
    fun showSnackBar(view: View?, context: Context?, message: String?, duration: Int) {
        if (view != null) {
            Snackbar.make(view, message.orEmpty(), duration).show()
        } else if (context != null) {
            Toast.makeText(context, message.orEmpty(), Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(context: Context?, message: String?, duration: Int) {
        if (context != null) {
            Toast.makeText(context, message.orEmpty(), duration).show()
        }
    }

    /**
     * "blood pressure" gives "Blood Pressure"; null gives "".
     */
    fun capitalizeWords(text: String?): String =
            text.orEmpty().split(" ").joinToString(" ") { word -> word.lowercase().replaceFirstChar { it.uppercase() } }

    /**
     * An opaque, mid-dark colour, so that white text on it stays readable.
     */
    fun getRandomColor(): ColorDrawable =
            ColorDrawable(Color.rgb(40 + random.nextInt(140), 40 + random.nextInt(140), 40 + random.nextInt(140)))
}
