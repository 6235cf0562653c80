/*
 * Holds three form progress states and the field type names that FormsAdapter matches against
 * FormField.fieldType to choose a row layout.
 */
package com.lanridor.caretaker.forms

class FormConstants {
    companion object {
        val STARTED = 0
        val PAUSED = 1
        val FINISHED = 2
        var TEXT_FIELD: String = "PDTextField"
        var DROP_DOWN: String = "PDListBox"
        var COMBO_BOX: String = "PDComboBox"
        var CHECK_BOX: String = "PDCheckBox"
        var BUTTON: String = "PDPushButton"
        var RADIO_BUTTON: String = "PDRadioButton"
    }
}
