/*
 * Tags a question's options so the list picks checkbox or radio rows.
 */
package com.ralviRex

sealed class VitalAnswer {
    data class ImageCheckBox(val list: List<VitalContextAnswer>) : VitalAnswer()
    data class ImageRadio(val list: List<VitalContextAnswer>) : VitalAnswer()
}
