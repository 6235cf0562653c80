package com.lanridor.caretaker.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast
import com.lanridor.caretaker.R
import java.util.Calendar
import java.util.Date

/**
 * Dialogs, messages and small values that the caretaker's screens share.
 */
object CTUtility {

    /**
     * Shows the message in a dialog with one button that closes it.
     */
    fun buildErrorDialog(context: Context?, message: String) {
        if (context == null) return
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    fun buildInfoDialog(context: Context, message: String, title: String) {
        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    fun showSnack(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    fun showToast(context: Context?, message: String) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * An indeterminate progress dialog, not yet shown.
     */
    fun createProgressDialog(context: Context?, title: String, message: String, cancelable: Boolean): ProgressDialog =
            ProgressDialog(context).apply {
                setTitle(title)
                setMessage(message)
                isIndeterminate = true
                setCancelable(cancelable)
            }

    /**
     * The device's Android id, which stays the same for this app on this device.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceUUID(context: Context): String? =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Full years from the date of birth until today, as text ("0" for a birth date less than a year ago).
     */
    fun getAge(dateOfBirth: Date): String {
        val birth = Calendar.getInstance().apply { time = dateOfBirth }
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--
        return maxOf(age, 0).toString()
    }

    /**
     * True when both "HH:mm" times are given and the end time comes after the start time, which is
     * what a schedule's occurrence needs ("09:00" to "17:30" passes, "17:30" to "09:00" does not).
     */
    fun isEndTimeLater(startTime: String?, endTime: String?): Boolean =
            startTime != null && endTime != null && endTime > startTime

    fun getCurrentTimeInMills(): Long = Calendar.getInstance().timeInMillis
}
