/*
 * Handles a menu item on the patient profile screen by opening the ABPM report activity for the
 * current patient. It passes the session's user id as caretakerId and the device manager's base
 * URL as extras.
 */
package com.lanridor.caretaker.profile

import android.content.Intent
import android.view.MenuItem

import com.rentador.android.medical_reports.abpm.ABPMReportActivity
import com.rentador.devices.RentadorDeviceManager

internal class PatientProfileActivityOnPrepareOptionsMenuClosure(private val activity: PatientProfileActivity) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val intent = Intent(activity, ABPMReportActivity::class.java)
        val caretakerId = activity.viewModel.session.userId
        intent.putExtra("userId", PatientProfileActivity.patientId)
        intent.putExtra("caretakerId", caretakerId)
        // careplanId is always sent as an empty string.
        intent.putExtra("careplanId", "")
        intent.putExtra("base_url", RentadorDeviceManager.baseUrl)
        activity.startActivity(intent)
        return true
    }
}
