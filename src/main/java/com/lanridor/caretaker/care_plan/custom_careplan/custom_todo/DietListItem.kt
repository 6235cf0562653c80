/*
 * Common type for header rows and meal rows, so that a single adapter list can hold both.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

interface DietListItem {
}
