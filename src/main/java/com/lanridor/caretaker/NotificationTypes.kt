/*
 * Holds the string values that identify each kind of notification, as compile-time constants
 * inlined wherever they are compared.
 */
package com.lanridor.caretaker

object NotificationTypes {
    const val VITAL_ADDED = "VITAL_ADDED"
    const val VITAL_LIMIT_CROSSED = "VITAL_LIMIT_CROSSED"
    /**
     * Names and values differ here: VIDEO_CALL_NOTIF holds "VIDEO_CALL" while VIDEO_CALL holds
     * "VIDEO_CALL_JOIN_REQUEST", so match incoming types by value, not by constant name.
     */
    const val VIDEO_CALL_NOTIF = "VIDEO_CALL"
    const val VIDEO_CALL = "VIDEO_CALL_JOIN_REQUEST"
    const val CAREPLAN_ASSIGN = "CAREPLAN_ASSIGN"
    const val ADHOCTASK_ASSIGN = "ADHOCTASK_ASSIGN"
    const val APPOINTMENT_CREATED = "APPOINTMENT_CREATED"
    const val APPOINTMENT_DELETED = "APPOINTMENT_DELETED"
    const val PRESCRIPTION_ADDED = "PRESCRIPTION_ADDED"
    const val NEW_CHAT_MESSAGE = "NEW_CHAT_MESSAGE"
    const val REVIEW_AND_ADVISE_REQUESTED = "REVIEW_AND_ADVISE_REQUESTED"
    const val ACKNOWLEDGEMENT_PROVIDED = "ACKNOWLEDGEMENT_PROVIDED"
    const val RI_HEALTH_SCORE = "RI_HEALTH_SCORE"
    const val TODO_TASK_SKIPPED = "TODO_TASK_SKIPPED"
    const val FORM_SUBMITTED = "FORM_SUBMITTED"
}
