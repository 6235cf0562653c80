/*
 * Stand-in for SublimePicker's SublimeRecurrencePicker (com.appeaser.sublimepickerlibrary is not served by the Maven registry here).
 * The app names only the nested RecurrenceOption enum, as a parameter type of its picker callbacks, and uses no value of it,
 * so the enum has no constants and the outer class is only its namespace.
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker

class SublimeRecurrencePicker private constructor() {
    enum class RecurrenceOption
}
