/*
 * Saves the cached userDetails for the session in a background job. userDetails must already be
 * set.
 */
package com.lanridor.caretaker.dashboard.fragments

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async

internal fun ProfileViewModel.updateProfilePicAsync() = async(CommonPool) {
    homeRepository.updateProfileData(session.id, userDetails!!)
}
