/*
 * Shared fixtures for the vitals tests. CaretakerWithPatient registers a patient in TestBackend
 * and logs a caretaker in. It then makes that login the only session in the app's session
 * database, so code reading the current session acts as this caretaker in tenant-1.
 * bloodPressureBlueprint and limits build the blueprint the tests compare against, and asRecord
 * turns a blueprint into the JSON the backend stores for a tenant.
 */
package com.rentador.android.vitals

import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend

/** A caretaker logged in against the stand-in backend, whose session is the app's current one, and a patient. */
class CaretakerWithPatient(name: String) {
    val caretakerId: String
    val token: String
    /**
     * Property initializers run in declaration order before init, so the patient exists before the
     * caretaker logs in.
     */
    val patientId: String = TestBackend.backend.addUser(JsonObject().apply {
        addProperty("firstName", "Patient of $name")
        addProperty("tenantId", "tenant-1")
        addProperty("type", "PATIENT")
    }, "patient-secret")

    init {
        val (id, session) = TestBackend.loggedInUser(name)
        caretakerId = id
        token = session
        val sessions = SessionDatabase.getInstance(RuntimeEnvironment.getApplication()).sessionDao()
        // Deleting first leaves exactly one session, so none from an earlier test can be picked
        // up.
        sessions.deleteAll()
        sessions.insert(Session("tenant-1", token, caretakerId))
    }

    /** The backend's vitals of the patient. */
    fun vitals(): List<JsonObject> = TestBackend.backend.table("vitals").values.filter { it.get("userId").asString == patientId }
}

/**
 * Systolic has limits 90 to 140 and validation 50 to 250; diastolic has limits 60 to 90 and
 * validation 30 to 150. Each call builds new objects, so a test may change them freely.
 */
fun bloodPressureBlueprint(noteEnabled: Boolean = false) = VitalBlueprint("bp-blueprint", "Blood Pressure", "BLOOD_PRESSURE", true, true, true).apply {
    fields = listOf(
            Field("Systolic", "mmHg", "systolic", DataType.INTEGER, true, limits("90", "140"), VitalValidation(250.0, 50.0)),
            Field("Diastolic", "mmHg", "diastolic", DataType.INTEGER, true, limits("60", "90"), VitalValidation(150.0, 30.0)))
    isNoteEnabled = noteEnabled
}

/**
 * Builds the MIN_LIMIT and MAX_LIMIT pair from string bounds, the form Actuations takes them in.
 */
fun limits(min: String, max: String) = listOf(Actuations(Parameter(min), ActuationType.MIN_LIMIT), Actuations(Parameter(max), ActuationType.MAX_LIMIT))

/** The blueprint as the backend keeps it for a tenant. */
fun VitalBlueprint.asRecord(tenantId: String): JsonObject = Gson().toJsonTree(this).asJsonObject.apply { addProperty("tenantId", tenantId) }
