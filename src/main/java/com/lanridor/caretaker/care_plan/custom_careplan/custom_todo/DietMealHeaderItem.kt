/*
 * A diet list entry holding a meal header's name and id.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

data class DietMealHeaderItem(var name: String, var id : String) : DietListItem
