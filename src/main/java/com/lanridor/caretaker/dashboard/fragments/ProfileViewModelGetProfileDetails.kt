/*
 * Loads the session user's details on the CommonPool thread pool and awaits them, then sets
 * profileDetailsData. A usable result is also cached in userDetails; a failed call sets IsError.
 */
package com.lanridor.caretaker.dashboard.fragments

import apiUtils.Either
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async

internal suspend fun ProfileViewModel.profileDetailsRoutine() {
    val user =
        async(CommonPool) {
            val authToken = session.id
            val id = session.userId!!
            homeRepository.getUserDetails(authToken, id)
        }.await()

    profileDetailsData.value = when (user) {
        is Either.Left -> {
            ProfileViewModel.ProfileDetailsData.IsError
        }
        is Either.Right -> {
            // A Right carrying null counts as a failed call and also yields IsError.
            user.b?.let {
                userDetails = it
                ProfileViewModel.ProfileDetailsData.Success(it)
            } ?: ProfileViewModel.ProfileDetailsData.IsError
        }
    }
}
