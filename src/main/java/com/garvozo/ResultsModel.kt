/*
 * Pairs a device name with its Bluetooth address; equality compares both fields.
 */
package com.garvozo

data class ResultsModel (
    var name: String,
    var btadd: String
) {
}
