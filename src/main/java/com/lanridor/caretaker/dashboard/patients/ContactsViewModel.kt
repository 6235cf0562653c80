/*
 * Loads a patient's contacts and publishes them through LiveData as a loading, success or error
 * state. A caller invokes initialize once with a patient id. That stores the id and starts
 * getData, which posts a loading message, runs the blocking fetch in getContacts inside async on
 * its default dispatcher, and posts the result back on the UI thread. getContacts maps the HTTP
 * outcome to a Failure or a Contacts body, then turns the body into a flat UserModel list or picks
 * a user-facing error string. Role headers come from the tenant's portal config, with fixed
 * English fallbacks.
 */
package com.lanridor.caretaker.dashboard.patients

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

import apiUtils.Either
import apiUtils.Failure

import client.patient.PatientApi
import client.patient.models.ContactWithChatDetails
import client.patient.models.Contacts
import client.users.models.User

import com.lanridor.caretaker.ConnectionLiveData
import com.lanridor.caretaker.R

import java.net.SocketTimeoutException
import java.util.Locale

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class ContactsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Looked up once at construction by the current session's tenant id; when null, every
     * nomenclature label below uses its fallback.
     */
    private var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get(SessionDatabase.getInstance(application).sessionDao().getCurrentSession().tenantId)
    private val connectionStatus = ConnectionLiveData(application)
    val session: Session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
    lateinit var patientId: String
        private set
    private val no_contacts: String = application.getString(R.string.no_contacts_found)
    private val something_went_wrong: String = application.getString(R.string.something_went_wromg)
    /**
     * For example, a config naming guardians "Parent" labels guardian rows "Parent"; with no
     * config they read "Guardian".
     */
    private val guardians_Header: String = internalPortalConfig?.featureNomenclature?.guardians?.name ?: "Guardian"
    private val caretakers_Header: String = internalPortalConfig?.featureNomenclature?.caretaker?.name ?: "Caretaker"
    private val patientHeader: String = internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patient"
    /**
     * The loading text is the string resource formatted with the tenant's patient name, or
     * "Patients" when none is configured.
     */
    private val loading_Contacts: String = application.getString(R.string.loading_contacts, internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patients")
    private val no_internet_connection: String = application.getString(R.string.no_internet_connection)
    private val groupHeader = application.getString(R.string.group_header)
    internal val contactsData: MutableLiveData<ContactLiveDataWrapper> =  MutableLiveData<ContactLiveDataWrapper>()

    /**
     * Makes later initialize calls no-ops, so patientId is set once and the fetch starts at most
     * once per ViewModel.
     */
    private var IsInitialzed = false

    /**
     * Returns the same LiveData instance as contactsData, so observers of either see identical
     * updates.
     */
    fun getContacts(): MutableLiveData<ContactLiveDataWrapper> = contactsData

    fun initialize(userid: String) {
        if (!IsInitialzed) {
            patientId = userid
            IsInitialzed = true
            getData()
        }
    }

    private fun getData() {
        // Set synchronously on the main thread, so observers see the loading state before the
        // network call begins.
        contactsData.value = ContactLiveDataWrapper.IsLoading(loading_Contacts)
            launch(UI) {
                // The blocking call runs inside async; await suspends the UI coroutine, so the
                // assignment happens back on the main thread.
                contactsData.value = async { getContacts(patientId) }.await()
            }
    }

    internal fun getContacts(userid:String):ContactLiveDataWrapper{
        val call = PatientApi.api.getContactsOfPatient(userid, session.id)

        val response: Either<Failure, Contacts> = try {
            val response = call.execute()
            when {
                response.isSuccessful -> when {
                    // Only status 200 with a non-null body counts as success; a null body becomes
                    // NoResults, which is shown as the no-contacts text.
                    response.code() in 200..200 -> {
                        val bodyValue = response.body()
                        if (bodyValue != null)
                            Either.Right(bodyValue)
                        else
                            Either.Left(Failure.NoResults)
                    }
                    // Other 2xx codes, such as 204, are Left values and reach the generic error
                    // message.
                    response.code() in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                    response.code() in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                    response.code() in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                    response.code() in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                    else -> Either.Left(Failure.ServerError)
                }
                else -> Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            // This clause precedes the catch-all Exception clause, so an IllegalStateException is
            // handled here.
            Either.Left(Failure.ResponseExpectedChangedError)
        }

        catch (e : java.net.UnknownHostException){
            Either.Left(Failure.NetworkConnection)
        }
        catch (e :  SocketTimeoutException){
            Either.Left(Failure.NetworkConnection)
        }
        catch (e : Exception){
            // Every exception not caught above is printed and mapped to the same Failure as
            // IllegalStateException.
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }

        // Failures are turned into a wrapper rather than thrown, so getData can assign the result
        // directly.
        return when(response) {
            is Either.Right -> {
                return ContactLiveDataWrapper.Success(convertToUserModels(response.b))
            }
            is Either.Left -> {
                // Only NoResults gets its own message. For example, a 404 becomes
                // ClientErrorResponse, falls to else and shows something_went_wrong.
                val error = when(response.a) {
                    Failure.NoResults -> no_contacts
                    Failure.NetworkConnection -> something_went_wrong
                    Failure.ServerError -> something_went_wrong
                    else -> something_went_wrong
                }
                ContactLiveDataWrapper.Error(error)
            }
        }
    }


    /**
     * Rows are ordered patient, then guardians, then caretakers; guardian and caretaker entries
     * whose userDetails id is null are dropped.
     */
    private fun convertToUserModels(contacts: Contacts) : ArrayList<UserModel> {
        val userModelList = ArrayList<UserModel>()
        contacts.patients?.let {
            val userModelFromPatient = convertToUserModel(it, patientHeader)
            userModelList.add(userModelFromPatient)
        }
        contacts.guardians.let {
            if(it != null && it.isNotEmpty()) {
                val userModelsFromGuardians = it.filter { it?.userDetails?.id != null}.map { it?.let { convertToUserModel(it, guardians_Header) } }
                userModelList.addAll(userModelsFromGuardians)
            }

        }

        contacts.caretakers.let {
            if(it != null && it.isNotEmpty()) {
                val userMoelsFromCarers = it.filter { it?.userDetails?.id != null}.map { convertToUserModel(it, caretakers_Header)}
                userModelList.addAll(userMoelsFromCarers)
            }
        }

        return  userModelList
    }

    private fun convertToUserModel(contactWithChatDetails: ContactWithChatDetails, userType: String?): UserModel {
        // Asserts that userDetails and its id are non-null; the filters in convertToUserModels
        // check the id for guardian and caretaker entries.
        return UserModel(getUserName(contactWithChatDetails.userDetails!!), contactWithChatDetails.userDetails?.profilePhotoURL, userType, contactWithChatDetails.chatSessionId, contactWithChatDetails?.userDetails?.gender, contactWithChatDetails.userDetails?.mobile, contactWithChatDetails.userDetails?.id!!)
    }

    // Japanese and Korean names are shown family name first
    private fun getUserName(user: User) :String {
        // Locale equality compares language and country, so ja_JP matches but a bare "ja" locale
        // does not. For example, Taro Yamada becomes "Yamada Taro".
        return if (Locale.getDefault() == Locale.JAPAN || Locale.getDefault() == Locale.KOREA)
            user.lastName + " " + user.firstName
        else
            user.firstName + " " + user.lastName
    }

    /**
     * Posts the generic error state without fetching; it sets value, so it must run on the main
     * thread.
     */
    fun initializationError() {
        contactsData.value = ContactLiveDataWrapper.Error(something_went_wrong)
    }

}
