/*
 * Stand-in for SublimePicker's SelectedDate (com.appeaser.sublimepickerlibrary is not served by the Maven registry here).
 * The app names it only as a parameter type of its own picker callback (ABPMReportActivity) and reads nothing from it,
 * so it has no members.
 */
package com.appeaser.sublimepickerlibrary.datepicker

class SelectedDate
