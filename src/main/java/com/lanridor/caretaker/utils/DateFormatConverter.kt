/*
 * Formats epoch-millisecond timestamps as text with a given SimpleDateFormat, including a shared
 * day/month/year pattern in the default locale.
 */
package com.lanridor.caretaker.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

object DateFormatConverter {
    val DD_MM_YYYY = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    @JvmStatic
    fun convertToDate(time: Long, format: SimpleDateFormat): String {
         return format.format(Date(time))
    }
}
