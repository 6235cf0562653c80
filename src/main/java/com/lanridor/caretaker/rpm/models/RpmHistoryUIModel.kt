/*
 * Mutable display fields for one history entry; strings default to empty except completedBy, which
 * starts null.
 */
package com.lanridor.caretaker.rpm.models

class RpmHistoryUIModel {
    var taskHeaderName: String? = ""
    var completedBy: String? = null
    var completedDate: String? = ""
    var completedTime: String? = ""
    var taskReview: String? = ""
    var type: String? = ""
    var order: Int = 0
    var taskStatus: Boolean = false
}
