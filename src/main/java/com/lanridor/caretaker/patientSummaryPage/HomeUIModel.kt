/*
 * Base for home card models, told apart by the viewType fixed at construction.
 */
package com.lanridor.caretaker.patientSummaryPage

open class HomeUIModel(val viewType: Int)
