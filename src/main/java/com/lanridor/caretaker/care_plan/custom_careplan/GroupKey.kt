/*
 * Pairs a group id with its name; equal id and name make two keys equal.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

data class GroupKey(val id: String, val name: String)
