/*
 * Loads the caretaker's patients from a users API, replaces the local user table with them, and
 * shows a filtered list to the UI through the patientData LiveData. getPatientsFromNetwork makes a
 * blocking call and turns the HTTP code or exception into a Failure. On success it clears the
 * table and saves the users through saveToDataBase, which rereads them with getFromDatabase.
 * getFromDatabase rebuilds patientsList as UI models and calls applyFilter, which posts Success or
 * Error according to searchKeyWord. The top-level functions turn API users into database users and
 * build the name and age/gender text shown for each patient.
 */
package com.lanridor.caretaker.dashboard.patients

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.model.Configuration
import android.rentador.com.database.users.Measurement
import android.rentador.com.database.users.User
import android.rentador.com.database.users.UserDatabase

import apiUtils.Either
import apiUtils.Failure

import client.users.UsersApi

import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class PatientsListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is read synchronously from the database for the current session's tenant when the view
     * model is built. It only supplies the tenant's own word for patients in the messages below,
     * and when it is null those messages fall back to the R.string.patient text.
     */
    private var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get(SessionDatabase.getInstance(application).sessionDao().getCurrentSession().tenantId)
    val session: Session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
    private val userdao = UserDatabase.getInstance(application).userDao()
    val patientData = MutableLiveData<PatientLivedataWrapper>()
    private val somethingWentWrong = application.getString(R.string.something_went_wromg)
    internal val noPatientsFound = application.getString(R.string.no_patient_found, internalPortalConfig?.featureNomenclature?.patients?.name
            ?: application.getString(R.string.patient))
    internal val fetchingPatients = application.getString(R.string.gettingPatients, internalPortalConfig?.featureNomenclature?.patients?.name
            ?: application.getString(R.string.patient))
    /**
     * Holds the full, unfiltered list from the last getFromDatabase. applyFilter filters this list
     * and clearSearch posts it as it is.
     */
    internal var patientsList: List<PatientUIModel> = ArrayList()
    private val noInternet = application.getString(R.string.no_internet_connection)
    val configuration: Configuration? = ConfigurationManager.getInstance(application).configuration
    /**
     * The empty keyword matches every name, because contains("") is always true.
     */
    internal var searchKeyWord: String = ""

    fun getPatients() {
        launch(UI, block = PatientsListViewModelGetPatientsClosure(this))
    }

    /**
     * Call this off the main thread, since execute() blocks on the network. A missing userId skips
     * the request and gives the generic error.
     */
    internal fun getPatientsFromNetwork(): PatientLivedataWrapper {

        session?.userId?.let {
            val userCall = UsersApi.api.getWardsForCaretaker(session.id, it)

            // For example, a 200 with a null body becomes NoResults and is shown as
            // noPatientsFound. A 204 becomes SuccessFullResponse(204) and, through the else branch
            // below, is shown as somethingWentWrong.
            val response: Either<Failure, List<client.users.models.User>> = try {
                val response = userCall.execute()
                if (response.isSuccessful) {
                    // Map HTTP status code ranges to failure types
                    when (response.code()) {
                        200 -> {
                            val body = response.body()
                            if (body != null)
                                Either.Right(body)
                            else Either.Left(Failure.NoResults)
                        }
                        in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                } else {
                    // Every unsuccessful response, whatever its code, ends up as the generic error
                    // message.
                    Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                // These catch clauses are tried in order, so the specific exceptions must stay
                // above the general Exception clause. An unknown host and a socket timeout both
                // map to NetworkConnection, which is shown as noInternet.
                Either.Left(Failure.ResponseExpectedChangedError)
            } catch (exception: UnknownHostException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: SocketTimeoutException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Either.Left(Failure.ResponseExpectedChangedError)
            }

            // The table is cleared only after a successful fetch, so a failed request leaves the
            // previously saved patients in the database.
            if (response is Either.Right) {
                userdao.deleteAll()
                return saveToDataBase(response.b)
            }

            // Only NetworkConnection and NoResults get their own messages. Every other failure
            // shows somethingWentWrong.
            return when ((response as Either.Left<Failure>).a) {
                Failure.NetworkConnection -> PatientLivedataWrapper.Error(noInternet)
                Failure.ServerError -> PatientLivedataWrapper.Error(somethingWentWrong)
                Failure.NoResults -> PatientLivedataWrapper.Error(noPatientsFound)
                Failure.TransformError -> PatientLivedataWrapper.Error(somethingWentWrong)
                else -> PatientLivedataWrapper.Error(somethingWentWrong)
            }
        } ?: return PatientLivedataWrapper.Error(somethingWentWrong)
    }

    /**
     * Users without an id are dropped first, because convertToDatabaseModel throws on a missing
     * id. For example, 3 API users with one null id insert 2 rows. Each of the two getFromDatabase
     * calls rereads the whole table and runs applyFilter again.
     */
    private fun saveToDataBase(patientsList: List<client.users.models.User>): PatientLivedataWrapper {
        val insertData = patientsList.filter { !it.id.isNullOrEmpty() }.map { convertToDatabaseModel(it) }
        userdao.insertAll(insertData)
        return if (getFromDatabase().isEmpty())
            PatientLivedataWrapper.Error(noPatientsFound)
        else
            PatientLivedataWrapper.Success(getFromDatabase())
    }

    internal fun getFromDatabase(): List<PatientUIModel> {
        return try {
            val locale = Locale.getDefault()
            // This overwrites the shared patientsList before applyFilter runs. The returned list
            // is unfiltered, while the filtered result reaches patientData separately. If reading
            // or converting throws, an empty list is returned and patientsList keeps its old
            // value.
            patientsList = userdao.getAll().map { convertToUiModel(it, locale) }
            applyFilter()
            patientsList
        } catch (exception: Exception) {
            listOfNotNull()
        }

    }

    private fun convertToUiModel(user: android.rentador.com.database.users.User, locale: Locale): PatientUIModel {
        return PatientUIModel(
                name = getUserName(user, locale),
                profileUrl = user.profilePhotoURL,
                placeHolderImage = user.getPlaceHolder(),
                id = user.id,
                mobile = user.mobile,
                ageGenderText = getAgeGenderText(user))
    }

    /**
     * Gender is compared ignoring case, so "male" and "MALE" both get the man drawable. Any other
     * value gets the generic account icon.
     */
    private fun android.rentador.com.database.users.User.getPlaceHolder(): Int {
        return when {
            gender == null -> R.drawable.account_circle
            gender!!.equals(CaretakerConstants.MALE, true) -> R.drawable.man
            gender!!.equals(CaretakerConstants.FEMALE, true) -> R.drawable.woman
            else -> R.drawable.account_circle
        }
    }

    /**
     * Stores the keyword for later refreshes, then filters and posts again right away.
     */
    fun search(newText: String) {
        searchKeyWord = newText
        applyFilter()
    }

    fun applyFilter() {
        // Launching on UI keeps the patientData.value assignment on the main thread, while the
        // filtering itself runs inside async and is awaited. The match is a case-insensitive
        // substring test on the displayed name, so "an" matches "Anna Smith". An empty list and a
        // search with no match both post noPatientsFound.
        launch(UI) {
            patientData.value = async {
                if (!patientsList.isEmpty()) {

                    val filteredList = patientsList.filter {
                        it.name.contains(searchKeyWord, true)
                    }

                    if (filteredList.isEmpty()) PatientLivedataWrapper.Error(noPatientsFound) else PatientLivedataWrapper.Success(filteredList)
                } else {
                    PatientLivedataWrapper.Error(noPatientsFound)
                }
            }.await()
        }
    }

    fun clearSearch() {
        searchKeyWord = ""
        // Unlike applyFilter, this posts Success even when patientsList is empty.
        patientData.value = PatientLivedataWrapper.Success(patientsList)
    }

    fun refreshData() {
        launch(UI, block = PatientsListViewModelRefreshDataClosure(this))
    }

    fun refreshInThebackGround() {
        launch(UI, block = PatientsListViewModelRefreshInThebackGroundClosure(this))
    }

}

/**
 * Throws if the client user has no id, since the database user needs one; an unknown age is the
 * text "0".
 */
fun convertToDatabaseModel(userDetails: client.users.models.User) : User {
    val tenantId = userDetails.tenantId
    val userId: String = userDetails.id!!
    val profilePhotoURL = userDetails.profilePhotoURL
    val careTaker = userDetails.careTaker
    val firstName = userDetails.firstName
    val lastName = userDetails.lastName
    val emailID = userDetails.email
    val gender = userDetails.gender
    val age = userDetails.age.toString()
    val dateOfBirth = userDetails.dateOfBirth
    val phoneNumber = userDetails.mobile
    // Each measurement object is built even when both value and unit are null, so height, weight,
    // hip and waist are never null here.
    var height: Measurement? = getMeasureMent(userDetails.height?.value, userDetails.height?.unit)
    var weight: Measurement? = getMeasureMent(userDetails.weight?.value, userDetails.weight?.unit)
    var hip: Measurement? = getMeasureMent(userDetails.hipSize?.value, userDetails.hipSize?.unit)
    var waist: Measurement? = getMeasureMent(userDetails.waistSize?.value, userDetails.waistSize?.unit)


    return User(tenantId = tenantId,
            id = userId,
            caretakerId = careTaker,
            firstName = firstName,
            lastName = lastName,
            dateOfBirth = dateOfBirth,
            email = emailID,
            mobile = phoneNumber,
            gender = gender,
            profilePhotoURL = profilePhotoURL,
            age = age,
            weight = weight,
            height = height,
            waistSize = waist,
            hipSize = hip)
}

/**
 * Any failure while building the measurement is logged and turns into null instead of being
 * thrown.
 */
private fun getMeasureMent(value: Float?, unit: String?): Measurement? {
    return try {
        val m = Measurement()
        m.value = value
        m.unit = unit
        m
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The stored age wins unless it is null or "0". Otherwise it is computed from dateOfBirth, and if
 * there is none, or anything throws, the result is "--".
 */
private fun getPatientsAge(currentUser: User): String {
    return try {
        when {
            // An age of "0" counts as unknown, so the date of birth is tried next.
            currentUser.age != null && currentUser.age != "0" -> {
                currentUser.age!!
            }
            currentUser.dateOfBirth != null -> {
                // dateOfBirth is read as epoch milliseconds, and an age of "0" from it shows as
                // "--".
                val age = CTUtility.getAge(Date(currentUser.dateOfBirth!!))
                if (age.equals("0")) "--" else age
            }
            else -> {
                "--"
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

internal fun getAgeGenderText(currentUser: User): String? {
    return try {

        // For example, age "34" with gender "female" gives "34/F", and an empty gender gives
        // "34/--".
        val age = getPatientsAge(currentUser)

        // The age here is never empty, because getPatientsAge falls back to "--", so the other
        // branches are not reached.
        when {
            age != null && age != "" -> {
                if (currentUser.gender != null && currentUser.gender != "") {
                    "$age/${currentUser.gender?.toUpperCase()?.substring(0,1)}"
                } else {
                    "$age/--"
                }
            }
            currentUser.gender == null || currentUser.gender == "" -> {
                "--"
            }
            else -> {
                currentUser.gender?.toUpperCase()?.substring(0,1)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

/**
 * Locale equality needs the exact language and country, so Japanese without a country is not
 * matched. For example, firstName "Ana" and lastName "Kim" give "Kim Ana" under Locale.KOREA and
 * "Ana Kim" elsewhere.
 */
internal fun getUserName(currentUser: User,locale: Locale):String{

    // For Japan and Korea the family name goes first; any other locale puts the first name first.
    return if(locale == Locale.JAPAN || locale == Locale.KOREA){
        "${currentUser.lastName} ${currentUser.firstName}"
    } else{
        "${currentUser.firstName} ${currentUser.lastName}"
    }
}
