package com.lanridor.caretaker.dashboard.patients

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.model.Configuration
import android.rentador.com.database.users.UserDatabase

import apiUtils.Either
import apiUtils.Failure

import client.users.UsersApi
import client.users.models.User

import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.CaretakerConstants

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class PatientsListViewModel(application: Application) : AndroidViewModel(application) {

    private var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get("5be00de75a223dc81c25585d")
    val session: Session = SessionDatabase.getInstance(application).sessionDao().currentSession
    private val userdao = UserDatabase.getInstance(application).userDao()
    val patientData = MutableLiveData<PatientLivedataWrapper>()
    private val somethingWentWrong = application.getString(R.string.something_went_wromg)
    internal val noPatientsFound = application.getString(R.string.no_patient_found, internalPortalConfig?.featureNomenclature?.patients?.name
            ?: application.getString(R.string.patient))
    internal val fetchingPatients = application.getString(R.string.gettingPatients, internalPortalConfig?.featureNomenclature?.patients?.name
            ?: application.getString(R.string.patient))
    internal var patientsList: List<PatientUIModel> = ArrayList()
    private val noInternet = application.getString(R.string.no_internet_connection)
    val configuration: Configuration? = ConfigurationManager.getInstance(application).configuration
    internal var searchKeyWord: String = ""

    fun getPatients() {
        launch(UI, block = PatientsListViewModelGetPatientsClosure(this))
    }

    internal fun getPatientsFromNetwork(): PatientLivedataWrapper {

        session?.userId?.let {
            val userCall = UsersApi.getApi().getWardsForCaretaker(session.id, it)

            val response: Either<Failure, List<User>> = try {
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
                    Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            } catch (exception: UnknownHostException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: SocketTimeoutException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Either.Left(Failure.ResponseExpectedChangedError)
            }

            if (response is Either.Right) {
                userdao.deleteAll()
                return saveToDataBase(response.b)
            }

            val livedataWrapper = when ((response as Either.Left<Failure>).a) {
                Failure.NetworkConnection -> PatientLivedataWrapper.Error(noInternet)
                Failure.ServerError -> PatientLivedataWrapper.Error(somethingWentWrong)
                Failure.NoResults -> PatientLivedataWrapper.Error(noPatientsFound)
                Failure.TransformError -> PatientLivedataWrapper.Error(somethingWentWrong)
                else -> PatientLivedataWrapper.Error(somethingWentWrong)
            }
            return livedataWrapper
        } ?: return PatientLivedataWrapper.Error(somethingWentWrong)
    }

    private fun saveToDataBase(patientsList: List<User>): PatientLivedataWrapper {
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
            patientsList = userdao.all.map { convertToUiModel(it, locale) }
            applyFilter()
            patientsList
        } catch (exception: Exception) {
            listOfNotNull()
        }

    }

    private fun convertToUiModel(user: android.rentador.com.database.users.User, locale: Locale): PatientUIModel {
        return PatientUIModel(
                name = user.getUserName(locale),
                imageUrl = user.profilePhotoURL,
                placeholderRes = user.getPlaceHolder(),
                patientId = user.id,
                maskedContact = user.mobile,
                ageGenderText = user.getAgeGenderText())
    }

    private fun android.rentador.com.database.users.User.getPlaceHolder(): Int {
        return when {
            gender == null -> R.drawable.account_circle
            gender!!.equals(CaretakerConstants.MALE, true) -> R.drawable.man
            gender!!.equals(CaretakerConstants.FEMALE, true) -> R.drawable.woman
            else -> R.drawable.account_circle
        }
    }

    fun search(newText: String) {
        searchKeyWord = newText
        applyFilter()
    }

    fun applyFilter() {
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
        patientData.value = PatientLivedataWrapper.Success(patientsList)
    }

    fun refreshData() {
        launch(UI, block = PatientsListViewModelRefreshDataClosure(this))
    }

    fun refreshInThebackGround() {
        launch(UI, block = PatientsListViewModelRefreshInThebackGroundClosure(this))
    }

}
