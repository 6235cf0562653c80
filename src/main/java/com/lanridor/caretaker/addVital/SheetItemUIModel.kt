/*
 * One list section: a title and the vitals shown in its grid.
 */
package com.lanridor.caretaker.addVital

data class SheetItemUIModel (
    var sheetItemTitle : String,
    var sheetItemList : MutableList<SheetItemVitalUIModel>
)
