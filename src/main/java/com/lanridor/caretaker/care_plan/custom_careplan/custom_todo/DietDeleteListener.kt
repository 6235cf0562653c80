/*
 * Callback through which a diet meal row reports the adapter position of the row to delete.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

interface DietDeleteListener {
    fun deleteItem(position: Int)
}
