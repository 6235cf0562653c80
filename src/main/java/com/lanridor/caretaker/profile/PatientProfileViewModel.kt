/*
 * Loads a patient's profile screen data and publishes it through LiveData. It fetches the patient
 * summary, contacts, latest vitals and health score, and turns each into UI models. The public
 * loaders first set the relevant LiveData to IsLoading, then launch a closure object on the UI
 * dispatcher. fetchProfileSummary, fetchLatestVitals and fetchHIScore each return a result that
 * processData merges into one ordered card list. None of the shown fetch paths produces an error
 * state, because failed calls become placeholder models. Tenant configuration and careplan
 * nomenclature are read once at construction, and they decide which cards appear and how the empty
 * careplan is labelled.
 */
package com.lanridor.caretaker.profile

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.tenantConfig.model.Configuration
import android.util.Log
import apiUtils.Either
import apiUtils.Failure
import client.healthScore.HealthScoreApi
import client.healthScore.model.BaseValueResponse
import client.healthScore.model.HealthScoreResponse
import client.patient.models.ActionItemsSummaryItem
import client.patient.models.AllergiesItem
import client.patient.models.Contact
import client.patient.models.ContactByType
import client.patient.models.HealthScore
import client.patient.models.Measurement
import client.patient.models.PatientSummaryResponse
import client.vital.models.latestvitals.LatestVitalsResponse
import client.vital.models.latestvitals.VitalDataType
import client.vital.models.latestvitals.VitalsItem
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.google.gson.Gson
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.Constants
import com.lanridor.caretaker.R
import com.lanridor.caretaker.patientSummaryPage.AssessmentUIModel
import com.lanridor.caretaker.patientSummaryPage.CarePlanActionItem
import com.lanridor.caretaker.patientSummaryPage.HomeCarePlanUIModel
import com.lanridor.caretaker.patientSummaryPage.HomeHealthScoreUIModel
import com.lanridor.caretaker.patientSummaryPage.HomeLatestVitalsUIModel
import com.lanridor.caretaker.patientSummaryPage.HomeUIModel
import com.lanridor.caretaker.patientSummaryPage.HomeVitalUIModel
import com.lanridor.caretaker.patientSummaryPage.Parameter
import com.lanridor.caretaker.profile.models.ContactUIModel
import com.lanridor.caretaker.profile.models.PatientContactsUIModels
import com.lanridor.caretaker.profile.models.ProfileDetailsUIModel
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.utils.DateUtil
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import timber.log.Timber

/**
 * One instance serves one patient. initialize records the id only on its first call, while the
 * other loaders take the user id and token as arguments instead of reading stored state.
 */
class PatientProfileViewModel(application: Application): BaseViewModel(application) {
    /**
     * Mutable, so a different repository can be assigned. Every fetch except the health score and
     * base value goes through it.
     */
    var homeRepository = HomeRepository()
    /**
     * Holds the merged card list built by processData, or IsLoading once getCardData has started.
     */
    var response = MutableLiveData<HomeData>()
    /**
     * Guards initialize so that the id is stored and the initial launch happens at most once per
     * instance.
     */
    private var isInitialized = false

    /**
     * Set by initialize. Reading it before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var patientId: String
    /**
     * Captured at construction. When this value or any nested flag is null, the careplan,
     * assessment and assign-careplan switches all default to true.
     */
    var config: Configuration? = null
        internal set
    /**
     * Placeholder texts are resolved from resources once in init, so the model builders below need
     * no Context.
     */
    private val noCareplanAvailable: String
    private val noDetailsAvailable: String

    var profileSummaryData = MutableLiveData<ProfileSummaryDataResponse>()
    var latestVitalsData = MutableLiveData<LatestVitalsDataResponse>()
    /**
     * Read from the local database for the session's tenant. Only its careplan nomenclature is
     * used here.
     */
    private var internalPortalConfig : InternalPortalConfig? = null

    /**
     * Obtained once in init from the vitals database instance.
     */
    val vitalBlueprintDao: VitalBlueprintDao
    var vitalBlueprints = MutableLiveData<List<VitalBlueprint>>()

    init {

        // The database query runs synchronously on whichever thread constructs the view model. A
        // null result leaves careplanName null below.
        internalPortalConfig  = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get(session.tenantId)
        val careplanName = this.internalPortalConfig?.featureNomenclature?.careplans?.name
        // Falls back to the literal "Careplan" when the tenant has not named careplans, so the
        // resource string always receives a name.
        noCareplanAvailable = application.getString(R.string.no_careplan_assigned,  if(careplanName!=null) careplanName else "Careplan")
        noDetailsAvailable = application.getString(R.string.no_details_available)

        vitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()
        this.config = ConfigurationManager.getInstance(application).configuration
    }


    /**
     * Later calls, even with another id, are ignored, so the first id sticks for the life of the
     * instance.
     */
    fun initialize(id: String){
        if(!isInitialized){
            this.patientId = id
            isInitialized = true
            // The id and flag are set before launching, so the launched work can read patientId.
            launch(UI, block = PatientProfileViewModelInitializeClosure(this))

        }

    }

    /**
     * Both LiveData switch to IsLoading synchronously, before the coroutine is even scheduled.
     */
    fun getCardData() {
        response.value = HomeData.IsLoading
        profileSummaryData.value = ProfileSummaryDataResponse.IsLoading
        launch(UI, block = PatientProfileViewModelGetCardDataClosure(this))

    }


    /**
     * Precondition: summary must be a Success, and vitals, when given, a Success too. A null or
     * IsLoading argument makes the cast throw. Cards are appended in a fixed order: careplan if
     * enabled, health score if present, assessment if enabled, then vitals if present. Example:
     * with no config and null health score and vitals, the list is just careplan then assessment.
     */
    internal fun processData(summary: ProfileSummaryDataResponse?, vitals: LatestVitalsDataResponse?, healthScoreUIModel: HomeHealthScoreUIModel?) {
        val value = ArrayList<HomeUIModel>()
        val summary = summary as ProfileSummaryDataResponse.Success
        // A missing config counts as enabled.
        val hasCareplan = config?.careplanConfig?.hasCareplan ?: true

        if(hasCareplan){
            value.add(summary.carePlanData)
        }

        // The health score card is copied with the session id as token and the patient name. The
        // name is null when the summary fetch failed, because profileSummaryData is then null.
        healthScoreUIModel?.let {
            value.add(it.copy(
                token = session.id,
                patientName = summary.profileSummaryData?.patientName))

        }

        val hasAssessment = config?.assessmentConfig?.hasAssessment ?: true

        if(hasAssessment){
            value.add(summary.assessmentData)
        }

        vitals?.let {
            value.add((it as LatestVitalsDataResponse.Success).latestVitalsResponse)
        }


        // The summary is republished before the card list, so observers of profileSummaryData also
        // leave the IsLoading state that getCardData set.
        this.profileSummaryData.value = summary
        this.response.value = HomeData.Success(value)
    }

    /**
     * Marks vitals as loading, then delegates the fetch to a closure launched on the UI
     * dispatcher.
     */
    fun getLatestVitalsData(userId: String, xToken: String) {
        latestVitalsData.value = LatestVitalsDataResponse.IsLoading

        launch(UI, block = PatientProfileViewModelGetLatestVitalsDataClosure(this, userId, xToken))

    }

    /**
     * Same pattern as getLatestVitalsData, but for the profile summary LiveData.
     */
    fun getProfileSummaryData(userId: String, xToken: String) {
        profileSummaryData.value = ProfileSummaryDataResponse.IsLoading

        launch(UI, block = PatientProfileViewModelGetProfileSummaryDataClosure(this, userId, xToken))
    }


     /**
      * Always returns Success. When the summary fails, profile details are null and careplan and
      * assessment fall back to their placeholder models.
      */
     internal suspend fun fetchProfileSummary(userId: String, xToken: String) : ProfileSummaryDataResponse{
        Timber.e("Fetching Profile Summary")
        val either = homeRepository.getProfileSummary(userId, xToken)

        // On failure the contact requests are skipped entirely, and both builders receive null to
        // produce their empty forms.
        if (either !is Either.Right) {

            val carePlanData = generateCarePlanSummaryData(null)
            val assessmentData = generateAssessmentData(null)
            return ProfileSummaryDataResponse.Success(null, assessmentData, carePlanData)
        }

        // Medical contacts and guardians are requested concurrently on the common pool and both
        // awaited. A Left in either one only leaves that list empty in getContactsList.
        val medicalContactsDeferred = async(CommonPool) {
            homeRepository.getContactsByTypeForPatient(
                userId,
                xToken,
                "MEDICAL"
            )
        }
        val guardiansDeferred = async(CommonPool) {
            homeRepository.getGuardiansForPatient(
                userId,
                xToken
            )
        }

        val medicalContactsResult = medicalContactsDeferred.await()
        val guardiansResult = guardiansDeferred.await()

        val contactsResult = getContactsList(medicalContactsResult, guardiansResult)

        // A Right carrying a null body makes the !! below throw.
        val profileSummaryResponse = either.b
        val profileSummaryData =
            generateProfileSummaryData(profileSummaryResponse!!, contactsResult)
        val assessmentData = generateAssessmentData(profileSummaryResponse)
        val carePlanData = generateCarePlanSummaryData(profileSummaryResponse)

        return ProfileSummaryDataResponse.Success(profileSummaryData, assessmentData, carePlanData)
    }

    /**
     * Converts both contact results into UI lists. Each Left is logged and leaves its list empty,
     * so the result is never null.
     */
    private fun getContactsList(
        medicalContacts: Either<Failure, List<ContactByType>>,
        guardians: Either<Failure, List<Contact>>
    ): PatientContactsUIModels {
        val medicalContactsList = ArrayList<ContactUIModel>()
        if (medicalContacts is Either.Right) {
            val contactsList = medicalContacts.b
            if (contactsList.isNotEmpty()) {

                contactsList.forEach {
                    // The name is split on single spaces: the first token becomes the first name
                    // and the second the last name, and any further tokens are dropped. Example:
                    // "Ann Lee Smith" gives "Ann" and "Lee", while a single-word name gets an
                    // empty last name.
                    val names = it.name.split(" ")
                    medicalContactsList.add(
                        ContactUIModel(
                            names.first(),
                            if (names.size > 1) names[1] else "",
                            if (it.mobileNumbers.isNotEmpty()) it.mobileNumbers.first() else ""
                        )
                    )
                }
            }

        } else if (medicalContacts is Either.Left) {
            Log.e("CONTACTS ERROR", "failed to get caretakers")
        }

        val guardianList = ArrayList<ContactUIModel>()
        if (guardians is Either.Right) {
            val contactsList = guardians.b
            if (contactsList.isNotEmpty()) {
                contactsList.forEach {
                    // Guardian names are already split by the API, so they are passed through
                    // unchanged.
                    guardianList.add(ContactUIModel(it.firstName, it.lastName, it.mobile))
                }
            }
        } else if (guardians is Either.Left) {
            Log.e("CONTACTS ERROR", "failed to get guardians")
        }

        // Guardians are passed first, medical contacts second.
        return PatientContactsUIModels(guardianList, medicalContactsList)
    }

    /**
     * Assembles the profile header from the summary, with "--" or "NA" placeholders for missing
     * parts, and attaches the already built contacts.
     */
    private fun generateProfileSummaryData(
        response: PatientSummaryResponse,
        contactsResult: PatientContactsUIModels
    ): ProfileDetailsUIModel {
        val patientName: String
        val patientGenderURL: String?
        val height: String
        val weight: String
        val waist: String
        val hip: String
        val healthScore: String
        val carePlanProgress: String
        val carePlanName: String

        // A null userDetails throws here, since every header field depends on it.
        val response_userDetails = response.userDetails!!
        patientName = response_userDetails.firstName + " " + response_userDetails.lastName
        patientGenderURL = response_userDetails.gender
        val patientProfilePhotoURL = response_userDetails.profilePhotoURL
        height = getValue(response_userDetails.height)
        weight = getValue(response_userDetails.weight)
        waist = getValue(response_userDetails.waistSize)
        hip = getValue(response_userDetails.hipSize)

        // When no careplan name is given, the header shows "NA", unlike the card, which uses
        // noCareplanAvailable.
        healthScore = getHealthScore(response.healthScore)

        carePlanName = response.careplanSummary?.careplan?.name ?: "NA"

        val carePlanSummary = response.careplanSummary
        // Example: 3 completed and 1 incomplete action items give 75.0, which concatenates as
        // "75.0%". A missing action item summary yields "--".
        carePlanProgress =
                carePlanSummary?.actionItemsSummary?.let { "" + calculateCarePlanProgress(it) + "%" } ?: "--"

        val allergies = response_userDetails.allergies
        val allergiesStr = getAllergies(allergies)


        return ProfileDetailsUIModel(
            patientName,
            patientGenderURL,
            patientProfilePhotoURL,
            height, weight, waist, hip,
            healthScore, carePlanProgress, carePlanName, allergiesStr, contactsResult
        )
    }

    /**
     * Returns "--" for a missing score or a zero outOfScore, which avoids dividing by zero.
     * Otherwise the quotient is scaled by 100 and suffixed with "%".
     */
    private fun getHealthScore(healthScore: HealthScore?): String {
        return if (healthScore != null) if (healthScore.outOfScore != 0) (healthScore.totalScore / healthScore.outOfScore * 100).toString() + "%" else "--" else "--"
    }

    /**
     * Example: value 72.5 with unit "KG" gives "72.5 KG". A null unit leaves a trailing space, and
     * a null value or measurement gives "--".
     */
    private fun getValue(measure: Measurement?): String {
        if (measure?.value == null) {
            return "--"
        }

        var unit: String? = measure.unit

        // For FEET the value is passed to getHeightForFeet, which treats it as a count of inches.
        if (unit == "FEET") {
            return getHeightForFeet(measure.value!!)
        }

        if (unit == null)
            unit = ""

        return measure.value.toString() + " " + unit
    }

    /**
     * Example: 70 gives "5 ft 10 in", while 72 gives "6 ft " with a trailing space because no
     * inches remain. Fractions are truncated, so 70.9 also gives "5 ft 10 in". Zero or negative
     * gives "--".
     */
    private fun getHeightForFeet(value: Float): String {
        return when {
            value <= 0 -> "--"
            else -> {
                val feet = (value / 12).toInt()
                val inch = (value % 12).toInt()

                if (inch > 0)
                    feet.toString() + " ft " + inch + " in"
                else
                    "$feet ft "
            }
        }

    }

    /**
     * Joins allergy names with ", ". A null or empty list, or names that join to an empty string,
     * gives "--". A null element in the list throws.
     */
    private fun getAllergies(allergies: List<AllergiesItem?>?): String {
        var allergiesStr = ""
        if (allergies != null)
            allergies.forEachIndexed { index, element ->
                allergiesStr += element!!.name
                if (index < allergies.size - 1)
                    allergiesStr += ", "
            }

        if (allergiesStr == "") {
            allergiesStr = "--"
        }

        return allergiesStr
    }

    /**
     * Builds the careplan card. Without a summary or careplan it returns a placeholder flagged
     * hasNoCarePlan, named with noCareplanAvailable, and with zeroed dates.
     */
    private fun generateCarePlanSummaryData(response: PatientSummaryResponse?): HomeCarePlanUIModel {
        val canAssignCareplan = config?.careplanConfig?.canAssignCareplan?: true

        val carePlanSummary = response?.careplanSummary
        val carePlan = carePlanSummary?.careplan

        if ( carePlanSummary == null || carePlan == null) {
            return HomeCarePlanUIModel(
                hasNoCarePlan = true,

                hasCarePlan = false,
                carePlanId = "",
                carePlanName = noCareplanAvailable,
                beginDate = 0,
                endDate = 0,
                carePlanDuration = 0,
                carePlanProgress = 0,
                carePlanDescription = "--",
                actionItems = ArrayList(),
                canAssignCareplan = canAssignCareplan
            )
        }

        // From here on, id, beginTime, endTime and actionItemsSummary are required; a null in any
        // of them throws.
        val carePlanId = carePlan.id!!
        val carePlanName = carePlan.name
        val carePlanDescription = carePlan.description
        val active = carePlan.active
        val beginnDate = carePlan.beginTime!!
        val endDate = carePlan.endTime!!
        // The duration is derived from the end date alone, through DateHelper.
        val carePlanDuration = DateHelper.getRemainingDaysCount(endDate)
        val carePlanActionItems = generateActionItems(carePlanSummary.actionItemsSummary!!)
        // The percentage is truncated to Int, so 66.0 becomes 66.
        val carePlanProgress = calculateCarePlanProgress(
            carePlanSummary.actionItemsSummary!!
        ).toInt()


        return HomeCarePlanUIModel(
            hasNoCarePlan = false,

            hasCarePlan = active,


            carePlanId = carePlanId,
            carePlanName = carePlanName,
            beginDate = beginnDate,
            endDate = endDate,
            carePlanDuration = carePlanDuration,
            carePlanProgress = carePlanProgress,
            carePlanDescription = carePlanDescription,
            canAssignCareplan = canAssignCareplan,
            actionItems = carePlanActionItems
        )
    }

    /**
     * Without an assessment form, the default AssessmentUIModel is returned. Otherwise it carries
     * the form's name, its formatted update time and its id.
     */
    private fun generateAssessmentData(response: PatientSummaryResponse?): AssessmentUIModel {
        val assessmentForm = response?.assessment?.assesmentForm

        return if(assessmentForm != null) {
            val date = DateHelper.getDateTime(assessmentForm.updatedOn)
            AssessmentUIModel(assessmentForm.name, date, assessmentForm.id)
        } else AssessmentUIModel()
    }

    /**
     * Sums completed and total items across all entries, then applies integer division before
     * converting to Double. Example: (2 done, 1 open) and (1 done, 2 open) give 300 / 6 = 50.0,
     * and 1 of 3 gives 33.0, not 33.33. An empty list gives 0.0. A null entry throws here, whereas
     * generateActionItems skips it.
     */
    private fun calculateCarePlanProgress(actionItems: List<ActionItemsSummaryItem?>): Double {
        var completedActionItems = 0
        var totalActionItems = 0

        for (item in actionItems) {
            val completedItems = item!!.completedActionItems!!
            completedActionItems += completedItems
            totalActionItems += completedItems + item.incompleteActionItems!!
        }
        return if (totalActionItems == 0)
            0.0
        else
            (completedActionItems * 100 / totalActionItems).toDouble()
    }

    /**
     * Null entries are skipped. For the rest, itemType and both counts must be non-null or the !!
     * throws.
     */
    private fun generateActionItems(actionItems: List<ActionItemsSummaryItem?>): MutableList<CarePlanActionItem> {
        val carePlanActionItems = ArrayList<CarePlanActionItem>()
        for (item in actionItems) {
            if ( item != null ) {
                // A missing message is replaced by the resource text loaded in init.
                val message = if (item.message == null) noDetailsAvailable else item.message
                val title = item.itemType!!
                val completeActions = item.completedActionItems
                val incompleteActions = item.incompleteActionItems
                carePlanActionItems.add(
                    CarePlanActionItem(
                        title,
                        completeActions!!,
                        incompleteActions!!,
                        message
                    )
                )
            }
        }

        return carePlanActionItems
    }

    /**
     * This method is not suspend, so the repository call runs in the caller's context. On failure
     * it still returns Success with an empty vitals list, which keeps the vitals card in
     * processData's output.
     */
    internal fun fetchLatestVitals(userId: String, xToken: String) : LatestVitalsDataResponse{
        Timber.e("Fetching latest vitals")
        val either = homeRepository.getLatestVitals(userId, xToken)

        if (either is Either.Right) {
            val uiModel = generateVitalsData(either.b!!)
            return LatestVitalsDataResponse.Success(uiModel)
        }

        val uiModel = HomeLatestVitalsUIModel(Constants.TYPE_VITALS, ArrayList<HomeVitalUIModel>())
        return LatestVitalsDataResponse.Success(uiModel)
    }

    /**
     * Makes two synchronous calls, for the score and the base value, and combines them into one
     * card. Any failure yields a default model rather than null. Unexpected exceptions are caught
     * by the outer try and also produce the default model.
     */
    internal fun fetchHIScore(token: String, patientId: String): HomeHealthScoreUIModel? {
       try {
           Timber.e("Fetching Health Score")
           val hiCall = HealthScoreApi.api.getHIScore(token, patientId)
           // execute() blocks the calling thread until the response or an exception arrives.
           val hiResponse: Either<Failure, HealthScoreResponse> = try {
               val response = hiCall.execute()
               if (response.isSuccessful) {
                   // Only a 200 with a body becomes Right. An empty 200 is NoResults, and every
                   // other outcome is mapped to a Left Failure.
                   when (response.code()) {
                       200 -> if (response.body() != null) Either.Right(response.body()!!) else Either.Left(Failure.NoResults)
                       in 201..207 -> Either.Left(
                           Failure.SuccessFullResponse(response.code())
                       )
                       in 300..308 -> Either.Left(
                           Failure.RedirectionResponse(
                               response.code()
                           )
                       )
                       in 400..451 -> Either.Left(
                           Failure.ClientErrorResponse(
                               response.code()
                           )
                       )
                       in 500..511 -> Either.Left(
                           Failure.ServerErrorResponse(
                               response.code()
                           )
                       )
                       else -> Either.Left(Failure.ServerError)
                   }
               } else
                   Either.Left(Failure.ServerError)
           } catch (exception: Exception) {
               // Host lookup failures and timeouts count as network problems.
               // IllegalStateException and any other exception are reported as
               // ResponseExpectedChangedError.
               when (exception) {
                   is IllegalStateException -> Either.Left(Failure.ResponseExpectedChangedError)
                   is UnknownHostException -> Either.Left(Failure.NetworkConnection)
                   is SocketTimeoutException -> Either.Left(Failure.NetworkConnection)
                   else -> {
                       exception.printStackTrace()
                       Either.Left(Failure.ResponseExpectedChangedError)
                   }
               }
           }


           // The base value request is independent of the score result, so it runs even when the
           // score failed.
           val baseRequest = HealthScoreApi.api.getHIBaseValue(patientId, null)
           val baseValueResponse: Either<Failure, BaseValueResponse> = try {
               val response = baseRequest.execute()
               if (response.isSuccessful) {
                   when (response.code()) {
                       200 -> if (response.body() != null) Either.Right(response.body()!!) else Either.Left(Failure.NoResults)
                       in 201..207 -> Either.Left(
                           Failure.SuccessFullResponse(response.code())
                       )
                       in 300..308 -> Either.Left(
                           Failure.RedirectionResponse(
                               response.code()
                           )
                       )
                       in 400..451 -> Either.Left(
                           Failure.ClientErrorResponse(
                               response.code()
                           )
                       )
                       in 500..511 -> Either.Left(
                           Failure.ServerErrorResponse(
                               response.code()
                           )
                       )
                       else -> Either.Left(Failure.ServerError)
                   }
               } else
                   Either.Left(Failure.ServerError)
           } catch (exception: Exception) {
               when (exception) {
                   is IllegalStateException -> Either.Left(Failure.ResponseExpectedChangedError)
                   is UnknownHostException -> Either.Left(Failure.NetworkConnection)
                   is SocketTimeoutException -> Either.Left(Failure.NetworkConnection)
                   else -> {
                       exception.printStackTrace()
                       Either.Left(Failure.ResponseExpectedChangedError)
                   }
               }
           }

           val homeHealthScoreUIModel: HomeHealthScoreUIModel

           // Every kind of score failure leads to the same empty default model.
           if (hiResponse is Either.Right) {
               homeHealthScoreUIModel = getHealthScoreModel(hiResponse.b)
           } else if ((hiResponse as Either.Left).a is Failure.ServerError) {
               homeHealthScoreUIModel = HomeHealthScoreUIModel()
           } else {
               homeHealthScoreUIModel = HomeHealthScoreUIModel()
           }

           if (baseValueResponse is Either.Right) {
               val baseValueBody = baseValueResponse.b

               // The base value is attached only when the server marks it valid; otherwise the
               // model keeps its default baseValueScore.
               if(baseValueBody.valid)
                   homeHealthScoreUIModel.baseValueScore = baseValueBody.baseValue.toString()

           } else if (baseValueResponse is Either.Left) {
               Log.e("base value error", "")
           }

           return homeHealthScoreUIModel
       }catch (e: Exception){
           e.printStackTrace()
           return HomeHealthScoreUIModel()
       }
    }

    /**
     * Example: totalScore 72 and outOfScore 100 give score "72" and maxScore "/100". The date
     * comes from the last history entry, or stays null when there is no history.
     */
    private fun getHealthScoreModel(healthScoreResponse: HealthScoreResponse): HomeHealthScoreUIModel {
        val score = healthScoreResponse.totalScore.toString()
        val maxScore = "/" + healthScoreResponse.outOfScore.toString()

        val history= healthScoreResponse.scoreCalculationHistory
        var date: String? = null
        if (history != null) {
            // The last element of the history is treated as the most recent calculation.
            val lastTaken= history.lastOrNull()
            if (lastTaken != null)
                date = DateUtil.getReadableStringFromLong(lastTaken.calculatedOn)
        }
        return HomeHealthScoreUIModel(score = score, maxScore = maxScore, date = date)
    }

    /**
     * Produces one HomeVitalUIModel per section that has readings and at least one matching
     * numeric field. Empty sections are dropped.
     */
    private fun generateVitalsData(vitalsResponse: LatestVitalsResponse): HomeLatestVitalsUIModel {
        val vitalsList = ArrayList<HomeVitalUIModel>()

        for (section in vitalsResponse.vitalsSections!!) {
            val vitalBlueprint = section!!.vitalBlueprint
            val name = vitalBlueprint!!.name
            val fieldList = ArrayList<String>()
            for (field in vitalBlueprint.fields!!) {
                // A field is excluded when either its type string or its dataType says STRING, so
                // only non-text fields are matched against readings.
                if (field!!.type != "STRING" && field.dataType != VitalDataType.STRING) {
                    // The key is used as given, and the label, lowercased, only when there is no
                    // key. getParameterList handles both casings.
                    fieldList.add(field.key ?: field.label!!.toLowerCase())
                }
            }

            val vitals = section.vitals!!

            if (vitals.isNotEmpty()) {
                // The first reading is used as the current one and the second, if any, as the
                // previous one. Readings beyond the second are ignored.
                val lastParams = getParameterList(vitals[0]!!, fieldList)
                val previousParams: List<Parameter> =
                    if (vitals.size > 1)
                        getParameterList(vitals[1]!!, fieldList)
                    else
                        ArrayList()

                val vitalType = vitals[0]!!.vitalType!!
                val takenOn = vitals[0]!!.takenOn!!
                // 0L marks the absence of a previous reading.
                val previousTakenOn = if (vitals.size > 1) vitals[1]!!.takenOn!! else 0L

                // Sections whose latest reading has none of the blueprint's fields are skipped
                if (lastParams.isNotEmpty()) {
                    vitalsList.add(
                        HomeVitalUIModel(
                            name!!,
                            vitalType,
                            takenOn,
                            previousTakenOn,
                            lastParams,
                            previousParams
                        )
                    )
                }
            }
        }

        return HomeLatestVitalsUIModel(Constants.TYPE_VITALS, vitalsList)
    }

    /**
     * Parses the reading's JSON parameters, lowercases their keys, then keeps the blueprint fields
     * in blueprint order. Example: {"Systolic":120} with the field "Systolic" matches through the
     * lowercase lookup and gives Parameter("Systolic", "120.0"), because Gson reads untyped
     * numbers as Double.
     */
    private fun getParameterList(vital: VitalsItem, fieldList: List<String>): List<Parameter> {
        val parameterList = ArrayList<Parameter>()
        val gson = Gson()
        val parameters = vital.parameters!!
        val parameterMap = gson.fromJson(parameters, Map::class.java)
        val newParams = mutableMapOf<String, Any?>()
        // Keys differing only in case collapse into one entry, with the later value in Gson's
        // iteration order replacing the earlier one.
        for (entry in parameterMap) {
            val key = entry.key.toString().toLowerCase()
            newParams[key] = entry.value
        }

        fieldList.forEach {
            if (newParams.containsKey(it) || newParams.containsKey(it.toLowerCase())) {
                var value = newParams[it]

                if (value == null) {
                    value = newParams[it.toLowerCase()]
                }

                // A JSON null value renders as the text "null".
                parameterList.add(Parameter(key = it, value = "$value"))
            }
        }

        return parameterList
    }


    /**
     * Vitals state. Success always carries a model, possibly with an empty list.
     */
    sealed class LatestVitalsDataResponse {
        object IsLoading: LatestVitalsDataResponse()
        data class Success(val latestVitalsResponse: HomeLatestVitalsUIModel): LatestVitalsDataResponse()
    }

    /**
     * Summary state. A Success with null profileSummaryData means the summary request failed.
     */
    sealed class ProfileSummaryDataResponse {
        object IsLoading: ProfileSummaryDataResponse()
        data class Success(val profileSummaryData: ProfileDetailsUIModel?,
                           val assessmentData: AssessmentUIModel,
                           val carePlanData: HomeCarePlanUIModel): ProfileSummaryDataResponse()

        data class Error(val message: String): ProfileSummaryDataResponse()
    }

    /**
     * Combined card list state published through response.
     */
    sealed class HomeData {
        object IsLoading: HomeData()

        data class Success(val results: List<HomeUIModel>): HomeData()
    }
}
