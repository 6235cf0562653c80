/*
 * Pairs a label with its list of value strings.
 */
package com.ralviRex

data class RalviRexModel(val label: String, val values: List<String>)
