/*
 * Refreshes the session user's details before uploading a profile picture. If the lookup fails or
 * returns nothing, profPicUpload is set to IsError and the function returns early. Otherwise
 * userDetails is cached and upload(body) runs.
 */
package com.lanridor.caretaker.dashboard.fragments

import apiUtils.Either
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import okhttp3.RequestBody

internal suspend fun ProfileViewModel.uploadProfPicRoutine(body: RequestBody) {
    val user =
        async(CommonPool) {
            val authToken = session.id
            val id = session.userId!!
            homeRepository.getUserDetails(authToken, id)
        }.await()

    when (user) {
        is Either.Right -> {
            user.b?.let {
                userDetails = it
            } ?: run {
                profPicUpload.value = ProfileViewModel.ProfilePictureUploadData.IsError
                return@uploadProfPicRoutine
            }
        }
        is Either.Left -> {
            profPicUpload.value = ProfileViewModel.ProfilePictureUploadData.IsError
            return@uploadProfPicRoutine
        }
    }

    // Reached only after userDetails was just refreshed with non-null data.
    profPicUpload.value = upload(body)
}
