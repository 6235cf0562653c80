/*
 * Shows a short message as a Snackbar on the given view, and falls back to a Toast when making or
 * showing the Snackbar throws.
 */
package com.rentador.medicines.helpers

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast

class MedicineUtils {
    companion object {
        fun showSnackBar(view: View, context: Context, message: String, duration: Int) {
            try {
                Snackbar.make(view, message, duration).show()
            } catch (e: Exception) {
                e.printStackTrace()
                // The fallback Toast is always short and ignores the requested Snackbar duration.
                showToast(context, message, Toast.LENGTH_SHORT)
            }
        }

        fun showToast(context: Context, message: String, duration: Int) {
            Toast.makeText(context, message, duration).show()
        }
    }
}
