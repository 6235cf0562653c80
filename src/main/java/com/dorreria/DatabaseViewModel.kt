/*
 * Saves a user to the local user database and then syncs that user with the server. updateUser
 * writes the entity on a background pool and then calls getUserFromServer, which fetches the
 * server copy and maps the HTTP outcome to an Either. On success the body goes to
 * updateUserDetail, which copies the locally stored height onto it and passes it to
 * updateUserToServer. Failures are either printed or dropped, and none are rethrown.
 */
package com.dorreria

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.users.User
import android.rentador.com.database.users.UserDatabase
import apiUtils.Either
import apiUtils.Failure
import client.users.UsersApi
import client.users.models.User as UserResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * The Application is force-unwrapped because the superclass needs a non-null instance, so a null
 * argument throws at construction.
 */
class DatabaseViewModel(application: Application?) : AndroidViewModel(application!!) {

    private val userDb: UserDatabase by lazy(DatabaseViewModelUserDbClosure2(application))

    /**
     * The current session is read on first access, which happens inside the background fetch, and
     * then cached for the life of this view model.
     */
    internal val sessionId by lazy {
        val applicationContext = application?.applicationContext
        SessionDatabase.getInstance(applicationContext!!)
                .sessionDao().getCurrentSession().id
    }

    /**
     * The DAO query runs on the calling thread, and updateUserDetail calls this from the UI
     * coroutine.
     */
    fun getUser(userId: String): User? = userDb.userDao().getUserByUserId(userId)


    fun updateUser(user: User) {
        launch(UI) {
            try {
                // The fetch starts only after this write finishes, so the height read back later
                // comes from the entity just saved.
                withContext(CommonPool) {
                    userDb.userDao().updateUser(user)
                }
                getUserFromServer(user.id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getUserFromServer(userId: String) {
        launch(UI) {
            try {
                async(CommonPool) {
                    val call = UsersApi.api.getUserDetails(userId, sessionId)
                    try {
                        call.execute().let {
                            // A response that is not successful becomes a generic ServerError
                            // without its status code being inspected.
                            when (it.isSuccessful) {
                                false -> Either.Left(Failure.ServerError)
                                true -> {
                                    val statusCode = it.code()
                                    // Map the HTTP status code to a matching failure type
                                    when (statusCode) {
                                        200 -> {
                                            when (it.body()) {
                                                // A 200 response with an empty body is reported as
                                                // NoResults rather than as a user.
                                                null -> Either.Left(Failure.NoResults)
                                                else -> Either.Right(it.body()!!)
                                            }
                                        }

                                        in 201..207 -> Either.Left(Failure.SuccessFullResponse(statusCode))
                                        in 300..308 -> Either.Left(Failure.RedirectionResponse(statusCode))
                                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(statusCode))
                                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(statusCode))
                                        else -> Either.Left(Failure.ServerError)
                                    }
                                }
                            }

                        }
                    } catch (e: IllegalStateException) {
                        Either.Left(Failure.ResponseExpectedChangedError)

                    } catch (e: UnknownHostException) {
                        Either.Left(Failure.NetworkConnection)
                    } catch (e: SocketTimeoutException) {
                        Either.Left(Failure.NetworkConnection)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception not caught above is printed and then treated as a network
                        // failure.
                        Either.Left(Failure.NetworkConnection)

                    }
                }.await().let {
                    // Only a Right result continues the chain, and every Left result is discarded
                    // here.
                    when (it) {
                        is Either.Right -> {
                            updateUserDetail(it.b)
                        }
                        is Either.Left -> {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun updateUserDetail(user: UserResponse?) {

        if (user != null) {
            try {
                // A null id throws here, and the catch below handles it, so nothing is sent.
                val userId = user.id!!
                var userEntity = getUser(userId)
                // If no local entity exists, both the unit and the value are null, so the server
                // copy ends up with Measurement(null, null) as its height.
                val heightUnit: String? = userEntity?.height?.unit
                val heightValue: Float? = userEntity?.height?.value
                val height = client.patient.models.Measurement(heightUnit, heightValue)
                user.height = height
                updateUserToServer(user)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun updateUserToServer(userDetail: UserResponse) {

        try {
            // launch returns at once, so this try only covers starting the coroutine and not
            // errors raised inside the closure.
            launch(UI, block = DatabaseViewModelUpdateUserToServerClosure(this, userDetail))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
