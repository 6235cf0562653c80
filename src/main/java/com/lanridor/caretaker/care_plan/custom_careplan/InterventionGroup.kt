/*
 * Keeps group names and group ids as two separate lists; nothing here links their sizes or order.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

data class InterventionGroup(var groupNames: List<String>,var groupIds: List<String>)
