/*
 * Pairs an intervention type string with its display name, both mutable.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

data class InterventionTypeUIModel(var intervetionType: String, var interventionName: String)
