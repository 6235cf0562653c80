package com.lanridor.caretaker.notificationcenter

import android.content.Context
import android.content.Intent
import android.widget.Toast

import client.notification.models.Notifications

import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.rentador.healthscore.HealthScoreActivity
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.appointmentDetail.AppointmentDetailActivity
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.rpm.activities.RpmHistoryActivity
import com.lanridor.caretaker.todoDetailPage.ActionItemDetailResponse
import com.lanridor.caretaker.todoDetailPage.TodoHelper
import com.lanridor.caretaker.todoDetailPage.gotoTodoDetailPage
import com.lanridor.caretaker.vitalDetailPage.VitalDetailsActivity

import java.util.HashMap

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

import org.jetbrains.anko.startActivity

class NotificationNavigationHelper {

    fun navigateToDetail(notification: Notifications, context: Context, sessionId:String) {
        // The match compares exact string values. A missing TYPE, or a value not listed here,
        // falls through with no navigation and no feedback.
        when (notification.map["TYPE"]) {
            "APPOINTMENT_CREATED" -> {
                // Created and deleted appointments open the same detail screen.
                navigateToAppointmentDetail(context, notification.map)
            }
            "APPOINTMENT_DELETED" -> {
                navigateToAppointmentDetail(context, notification.map)
            }
            "FORM_SUBMITTED" -> {
                navigateToForm(context, notification.map)
            }
            "ADHOCTASK_ASSIGN" -> {
            }
            "TODO_TASK_SKIPPED" -> {
                navigateToDo(notification.map, sessionId, context)
            }
            "VITAL_ADDED" -> {
                // A new vital and a crossed vital limit both open the same vital detail screen,
                // keyed by VITAL_ID.
                navigateToVital(context, notification.map)
            }
            "CAREPLAN_ASSIGN" -> {
                navigateToCareplan(context, notification.map)
            }
            "ACKNOWLEDGEMENT_PROVIDED" -> {
                // Acknowledgements and review requests both lead to the RPM history for the
                // referenced action item.
                navigateToRPM(context, notification.map)
            }
            "REVIEW_AND_ADVISE_REQUESTED" -> {
                navigateToRPM(context, notification.map)
            }
            "PRESCRIPTION_ADDED" -> {
                navigateToPrescription(context, notification.map, sessionId)
            }
            "VITAL_LIMIT_CROSSED" -> {
                navigateToVital(context, notification.map)
            }
            "RI_HEALTH_SCORE" -> {
                navigateToHealthScore(notification.map, context, sessionId)
            }
        }
    }

    /**
     * Requires PATIENT_ID. The patient name is optional and is sent as an empty string when
     * absent, so HealthScoreActivity always receives all three extras.
     */
    private fun navigateToHealthScore(map: HashMap<String, String>, context: Context, sessionId: String) {
        val patientId = map["PATIENT_ID"]
        val patientName = map["ADDED_TO_NAME"]

        if (patientId != null) {

            val healthScoreIntent = Intent(context, HealthScoreActivity::class.java)
            healthScoreIntent.putExtra("token", sessionId)
            healthScoreIntent.putExtra("patientId", patientId)
            healthScoreIntent.putExtra("patientName", patientName ?: "")
            context.startActivity(healthScoreIntent)
        } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToForm(context: Context, map: HashMap<String, String>) {
        val formId = map["FORM_ID"]
        val patientId = map["PATIENT_ID"]
        val assignerId = map["CARETAKER_ID"]

        // Only FORM_ID is required, and missing patient or caretaker ids become empty strings. The
        // form opens read-only because IS_EDITABLE_KEY is false.
        if (formId != null) {

            val formIntent = Intent(context, ActionItemFormActivity::class.java)
            formIntent.putExtra(FormConstants.FORMID, formId ?: "")
            formIntent.putExtra(FormConstants.PATIENTID, patientId ?: "")
            formIntent.putExtra(FormConstants.CARETAKERID, assignerId ?: "")
            formIntent.putExtra(FormConstants.IS_EDITABLE_KEY, false)
            context.startActivity(formIntent)
        } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike the other helpers, this one treats an empty ACTION_ID the same as a missing one. It
     * also does not start a screen directly: it asks the server for the action item and navigates
     * only on success.
     */
    private fun navigateToDo(map: HashMap<String, String>, sessionId: String, context: Context) {

        val actionItemId = map["ACTION_ID"]

        if (actionItemId != null && actionItemId.isNotEmpty()) {

            // launch(UI) runs the coroutine on the main thread, so the toasts and the navigation
            // after withContext happen there, while the server lookup runs on DefaultDispatcher.
            // The function returns before the lookup finishes.
            launch(UI) {
                // Fetch the action item in the background, then react on the UI thread
                val result = withContext(DefaultDispatcher) {
                    TodoHelper.getActionItemFromServer(actionItemId, sessionId, context)
                }

                if (result is ActionItemDetailResponse.Success) {
                    gotoTodoDetailPage(context, result.actionItem)
                } else if (result is ActionItemDetailResponse.Error) {
                    Toast.makeText(context, context.getString(R.string.information_unavailable), Toast.LENGTH_SHORT).show()
                } else if (result is ActionItemDetailResponse.IsLoading) {
                    Toast.makeText(context, context.getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                }
            }
        } else {

            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToRPM(context: Context, map: HashMap<String, String>) {
        val actionItemId = map["ACTION_ITEM_ID"]

        if (actionItemId != null) {
            // The screen title is the action item id itself.
            val title = actionItemId
            val rpmIntent = Intent(context, RpmHistoryActivity::class.java)
            rpmIntent.putExtra("ACTION_ITEM_ID", actionItemId)
            // CONTEXT_TYPE and CONTEXT_ID are forwarded as found, so either can arrive as a null
            // extra.
            rpmIntent.putExtra("CONTEXT_TYPE", map["CONTEXT_TYPE"])
            rpmIntent.putExtra("CONTEXT_ID", map["CONTEXT_ID"])
            rpmIntent.putExtra("title", title)
            context.startActivity(rpmIntent)
        } else {

            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToAppointmentDetail(context: Context, map: HashMap<String, String>) {
        val appointmentId = map["APPOINTMENT_ID"]

        if (appointmentId != null) {

            val apptIntent = Intent(context, AppointmentDetailActivity::class.java)
            // The chat session comes from the notification's SESSION_ID, not from the caller's
            // sessionId, and it may be null.
            apptIntent.putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", appointmentId)
            apptIntent.putExtra("chatSessionId", map["SESSION_ID"])
            context.startActivity(apptIntent)
        } else {
            Toast.makeText(context, context.getString(R.string.information_unavailable), Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToVital(context: Context, data: HashMap<String, String>) {
        val vitalId = data["VITAL_ID"]
        if (vitalId != null) {
            val vitalIntent = Intent(context, VitalDetailsActivity::class.java)
            vitalIntent.putExtra("com.lanridor.patient.vitalId", vitalId)
            context.startActivity(vitalIntent)
        } else {
            Toast.makeText(context, context.getString(R.string.information_unavailable), Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToCareplan(context: Context, data: HashMap<String, String>) {
        val careplanId = data["CAREPLAN_ID"]

        if (careplanId != null) {

            val careplanIntent = Intent(context, CarePlanActivity::class.java)
            careplanIntent.putExtra("CAREPLAN_ID", careplanId)
            context.startActivity(careplanIntent)
        } else {
            Toast.makeText(context, context.getString(R.string.information_unavailable), Toast.LENGTH_SHORT).show()

        }
    }

    private fun navigateToPrescription(context: Context, data: HashMap<String, String>, sessionId: String) {
        val prescriptionId = data["PRESCRIPTION_ID"]

        if (prescriptionId != null) {
            // Anko's startActivity builds the intent from these key/value pairs. The medicine
            // screen gets the session token, the patient id (possibly null), an empty assigner and
            // a flag marking a notification as the origin. When PRESCRIPTION_ID is missing,
            // nothing at all happens.
            context.startActivity<AddPrescriptionsActivityMedicine>(
                    "com.lanridor.meicineLibrary.token" to sessionId,
                    "com.lanridor.medicineLibrary.user_id" to data["PATIENT_ID"],
                    "ASSIGNERID" to "",
                    "PRESCRIPTION_ID" to prescriptionId,
                    "isFromNotification" to true
            )
        }

    }
}
