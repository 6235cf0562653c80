/*
 * Seeds the test backend with the records the health index tests read: a scored questionnaire for
 * tenant-1, patients of that tenant, and per-patient score histories. It also offers a search of a
 * view tree for shown text. Tests add a patient first and then pass the returned id to history,
 * because the score record is stored under that id. Times are plain millisecond numbers, and DAY
 * is the step between dated entries.
 */
package com.rentador.healthscore

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import testsupport.TestBackend

/** The backend's records that the health index tests start from. */
object HealthScoreRecords {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the Long type makes products such as 3 * DAY Long
     * arithmetic as well.
     */
    const val DAY = 24 * 60 * 60 * 1000L

    /** The tenant's questionnaire with its scoring rules: 100 points in all. */
    fun questionnaire() {
        // The four questions' points add up to outOfScore, 40 + 30 + 20 + 10 = 100; each RADIO
        // question lists its points in the same order as its options.
        TestBackend.backend.insert("healthScoreForms", JsonParser().parse("""{"id": "hi-form-tenant-1", "tenantId": "tenant-1",
            "name": "Health index", "outOfScore": 100, "gradeScale": {"low": 40, "medium": 60, "high": 75, "veryHigh": 90},
            "sectionList": [
              {"sectionHeading": "Measurements", "fieldInputs": {"fieldComponent": [
                {"externalId": "systolic", "title": "Systolic blood pressure", "type": "TEXT", "mandatory": true,
                 "template": {"dataType": "INTEGER"}, "scoring": {"low": 90, "high": 140, "points": 40}},
                {"externalId": "pulse", "title": "Resting pulse", "type": "TEXT", "mandatory": true,
                 "template": {"dataType": "INTEGER"}, "scoring": {"low": 50, "high": 100, "points": 30}}]}},
              {"sectionHeading": "Symptoms", "fieldInputs": {"fieldComponent": [
                {"externalId": "symptoms", "title": "Any symptoms this week?", "type": "RADIO", "mandatory": true,
                 "template": {"options": ["No", "Yes"]}, "scoring": {"points": [20, 0]}},
                {"externalId": "chest_pain", "title": "Chest pain?", "type": "RADIO", "mandatory": true,
                 "template": {"options": ["No", "Yes"]}, "scoring": {"points": [10, 0]}}]}}]}""").asJsonObject)
    }

    /** A patient of the caretakers' tenant; returns the id. */
    fun patient(name: String): String = TestBackend.backend.addUser(JsonObject().apply {
        addProperty("firstName", name)
        // nanoTime makes each email distinct, so several tests can add patients with the same name
        // without a clash.
        addProperty("email", "${name.toLowerCase()}-${System.nanoTime()}@patient.test")
        addProperty("tenantId", "tenant-1")
        addProperty("type", "PATIENT")
    }, "patient-1")

    /** Gives the patient a score history, oldest first: (when, score, systolic value) each. */
    fun history(patientId: String, vararg entries: Triple<Long, Long, String>) {
        // Each entry holds one systolic reading measured at the same moment as its score, so the
        // breakdown for that day shows exactly the given value.
        val history = entries.joinToString(",") { (on, score, systolic) ->
            """{"calculatedOn": $on, "score": $score, "scoreParametersSections": [{"sectionName": "Measurements", "scoreParameters": [
                {"mandatory": true, "measuredOn": $on, "name": "systolic", "prompt": "Systolic blood pressure", "type": "INTEGER", "value": "$systolic"}]}]}"""
        }
        // The record's id is the patient id and its totalScore is the last entry's score, so
        // entries must come oldest first and must not be empty: last() throws on an empty vararg.
        TestBackend.backend.insert("healthScores", JsonParser().parse("""{"id": "$patientId", "totalScore": ${entries.last().second},
            "outOfScore": 100, "gradeScale": {"low": 40, "medium": 60, "high": 75, "veryHigh": 90},
            "scoreCalculationHistory": [$history]}""").asJsonObject)
    }

    /** Whether some TextView under the view shows this text (a snackbar's, say). */
    fun showsText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { showsText(view.getChildAt(it), text) }
        else -> false
    }
}
