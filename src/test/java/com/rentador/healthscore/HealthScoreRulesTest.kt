/*
 * Checks the health score request wrapper and view models against the test backend. It covers how
 * hiRequest folds each call outcome into a Left or a Right, and what the score, base value and
 * questionnaire view models return. It also checks that a score record keeps its values through a
 * Parcel round trip. Each test logs a caretaker in, then adds patients and seeds their histories
 * through HealthScoreRecords before calling the code under test.
 */
package com.rentador.healthscore

import android.os.Parcel
import client.session.SessionsService
import client.session.models.CreateSessionRequest
import com.google.gson.JsonObject
import com.rentador.healthscore.models.EitherHealthScore
import com.rentador.healthscore.models.GradeScale
import com.rentador.healthscore.models.HIScore
import com.rentador.healthscore.models.NoResults
import com.rentador.healthscore.models.ResponseExpectedChangedError
import com.rentador.healthscore.models.ServerError
import com.rentador.healthscore.models.SuccessFullResponse
import com.rentador.healthscore.models.TransformError
import com.rentador.healthscore.models.flatMap
import com.rentador.healthscore.retrofit.hiRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
class HealthScoreRulesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Reading the property once makes TestBackend run its initialization before any test
            // in the class.
            TestBackend.backend
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun hiRequestTurnsEachOutcomeIntoOneSide() {
        val (_, token) = TestBackend.loggedInUser("Esha")
        val patientId = HealthScoreRecords.patient("Farid")
        HealthScoreRecords.history(patientId, Triple(1_000L, 58L, "150"), Triple(2_000L, 66L, "138"))
        val service = NetworkModule.healthScoreService
        // The second lambda turns the body into the result, and the third decides whether the body
        // counts as no result; returning false lets the list of scores through as a Right.
        val scores = hiRequest(service.getHIScore(token, patientId), { it.scoreCalculationHistory!!.map { entry -> entry.score } }, { false })
        assertEquals(EitherHealthScore.Right(listOf(58L, 66L)), scores)
        // Only the emptiness check changes here: it returns true for a totalScore of 66, so the
        // outcome is a Left holding NoResults.
        assertTrue((hiRequest(service.getHIScore(token, patientId), { it }, { it.totalScore == 66L }) as EitherHealthScore.Left).a is NoResults)
        // The seeded record has no notices, so the !! in the transform throws, and hiRequest is
        // expected to report that as a TransformError rather than let it escape.
        assertTrue((hiRequest(service.getHIScore(token, patientId), { it.notices!!.length }, { false }) as EitherHealthScore.Left).a is TransformError)
        // a patient without a score is answered 404, which is no success
        assertTrue((hiRequest(service.getHIScore(token, "no-such-patient"), { it }, { false }) as EitherHealthScore.Left).a is ServerError)
        // a call runs once: a second run is the changed-response case
        val call = service.getHIScore(token, patientId)
        // A Retrofit Call can be executed only once, so a second run of the same call fails, and
        // that failure is expected as ResponseExpectedChangedError.
        hiRequest(call, { it }, { false })
        assertTrue((hiRequest(call, { it }, { false }) as EitherHealthScore.Left).a is ResponseExpectedChangedError)

        // a success without a body keeps its code
        val server = MockWebServer()
        // MockWebServer answers in enqueue order: the first request gets 204 and the second gets
        // 205, both with no body.
        listOf(204, 205).forEach { server.enqueue(MockResponse().setResponseCode(it)) }
        // Retrofit requires the base URL to end with a slash so that relative endpoint paths
        // resolve beneath it.
        val api = Retrofit.Builder().baseUrl(server.url("/ehealth/")).addConverterFactory(GsonConverterFactory.create()).build().create(HIService::class.java)
        assertEquals(EitherHealthScore.Left(SuccessFullResponse(204)), hiRequest(api.getHIScore(token, patientId), { it }, { false }))
        assertEquals(EitherHealthScore.Left(SuccessFullResponse(205)), hiRequest(api.getBaseValueData(patientId, 3), { it }, { false }))
        server.shutdown()

        // flatMap goes on from a Right and hands a Left on untouched
        assertEquals(EitherHealthScore.Right(124L), scores.flatMap { EitherHealthScore.Right(it.filterNotNull().sum()) })
        // An unknown session token makes the request fail as a ServerError, and flatMap must pass
        // that Left through unchanged; the Right case above sums 58 + 66 = 124.
        val failed = hiRequest(service.getHIScore("not-a-session", patientId), { it }, { false })
        assertTrue((failed.flatMap { EitherHealthScore.Right(it.totalScore) } as EitherHealthScore.Left).a is ServerError)
    }

    @Test
    fun theViewModelsShowAScoreABaseValueOrWhatWentWrong() {
        val (_, token) = TestBackend.loggedInUser("Hari")
        val withScores = HealthScoreRecords.patient("Indu")
        val withoutScores = HealthScoreRecords.patient("Jaya")
        HealthScoreRecords.history(withScores, Triple(1_000L, 64L, "150"), Triple(2_000L, 71L, "131"), Triple(3_000L, 81L, "122"))
        val model = HealthScoreViewModel(context)

        // The score view model reports the latest entry's score, and this history ends with 81.
        assertEquals(81L, (model.getData(token, withScores) as HealthScoreViewModel.HIScoreData.Success).hiScore.totalScore)
        // A patient with no score record gets the generic error string, not the no-results one.
        assertEquals(HealthScoreViewModel.HIScoreData.Error(context.getString(R.string.something_went_wrong)), model.getData(token, withoutScores))
        // The text form joins totalScore and outOfScore as 81/100, and it falls back to N/A when
        // there is no record.
        assertEquals("81/100", model.getDataText(token, withScores))
        assertEquals("N/A", model.getDataText(token, withoutScores))
        // 72 equals the mean of the three seeded scores: (64 + 71 + 81) / 3 = 216 / 3.
        assertEquals(HealthScoreViewModel.HIBaseValueData.Success("72"), model.getBaseValueData(withScores))
        assertEquals(HealthScoreViewModel.HIBaseValueData.Error(context.getString(R.string.no_results_found)), model.getBaseValueData(withoutScores))
        val oneScore = HealthScoreRecords.patient("Jeevan")
        HealthScoreRecords.history(oneScore, Triple(1_000L, 64L, "150"))
        // A single history entry is not enough for a base value, and this case has its own message
        // instead of the no-results one.
        assertEquals(HealthScoreViewModel.HIBaseValueData.Error("No base value yet"), model.getBaseValueData(oneScore))

        // the questionnaire: a tenant without one, and answers that leave a required question out
        HealthScoreRecords.questionnaire()
        val assessment = HIAssessmentViewModel(context)
        // The form loads for a patient who has no score history at all.
        val form = (assessment.fetchHIData(token, withoutScores) as EitherHealthScore.Right).b
        assertEquals(listOf("Measurements", "Symptoms"), form.mSectionList!!.map { it.mSectionHeading })
        // A caretaker of tenant-2, which has no questionnaire, gets the generic error string.
        assertEquals(HIAssessmentViewModel.HIData.Error(context.getString(R.string.something_went_wrong)), assessment.getData(otherTenantsToken(), withoutScores))
        // Only the systolic answer is filled in, so the other three required questions stay
        // unanswered.
        form.mSectionList!![0].mFieldInputs!!.mFieldComponent!![0].mTemplate!!.mAnswer = "120"
        assertTrue((assessment.postHIData(token, withoutScores, form) as EitherHealthScore.Left).a is ServerError)
        // The refused submission leaves no score record behind for the patient.
        assertEquals(null, TestBackend.backend.table("healthScores")[withoutScores])
    }

    @Test
    fun theGradeScaleAndHistoryKeepEachValueThroughAParcel() {
        val (_, token) = TestBackend.loggedInUser("Kavya")
        val patientId = HealthScoreRecords.patient("Latha")
        HealthScoreRecords.history(patientId, Triple(1_000L, 52L, "158"), Triple(2_000L, 77L, "126"))
        // Fetches the seeded record straight through the service to get a real HIScore to parcel.
        val score = NetworkModule.healthScoreService.getHIScore(token, patientId).execute().body()!!
        assertEquals(GradeScale(high = 75, low = 40, medium = 60, veryHigh = 90), score.gradeScale)

        val parcel = Parcel.obtain()
        score.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at the end of the data, so it must be rewound to 0
        // before reading.
        parcel.setDataPosition(0)
        val copy = HIScore.CREATOR.createFromParcel(parcel)
        // The equality check covers every field; the next check reaches into the second entry's
        // systolic reading, which was written as the string 126.
        assertEquals(score, copy)
        assertEquals("126", copy.scoreCalculationHistory!![1].scoreParametersSections!![0].scoreParameters!![0].value)
    }

    /** A caretaker of a tenant that has no questionnaire. */
    private fun otherTenantsToken(): String {
        // A fresh email on each call lets several tests create such caretakers without a clash.
        val email = "other-${System.nanoTime()}@care.test"
        TestBackend.backend.addUser(JsonObject().apply { addProperty("email", email); addProperty("tenantId", "tenant-2") }, "secret-2")
        // The new session's id is returned and used as the token.
        return SessionsService.api.create(CreateSessionRequest(email, "secret-2")).execute().body()!!.id
    }
}
