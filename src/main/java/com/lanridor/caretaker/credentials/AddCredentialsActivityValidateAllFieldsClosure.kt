/*
 * Coroutine body that uploads the activity's file, creates a credential from the upload result and
 * reports the outcome. Each call runs on CommonPool through async and is awaited at once, so the
 * steps run strictly one after another. A Left at either step shows an error and leaves the
 * activity open; only two Rights finish it.
 */
package com.lanridor.caretaker.credentials

import android.widget.Toast
import apiUtils.Either
import com.lanridor.caretaker.R
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async
import okhttp3.RequestBody

internal class AddCredentialsActivityValidateAllFieldsClosure(
        private val activity: AddCredentialsActivity,
        private val requestBody: RequestBody) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // fileName must be set before this runs; the !! throws if it is null.
        val uploadResult = async(CommonPool) { activity.upload(activity.fileName!!, requestBody ) }.await()
        if ( uploadResult is Either.Right ) {
            // The Right payload is cast to String, which throws if it holds another type.
            val createResult = async(CommonPool) { activity.createCredential( uploadResult.b as String ) }.await()
            when ( createResult ) {
                is Either.Right -> {
                    activity.showError(activity.getString(R.string.file_uploaded_succesfully))
                    Toast.makeText( activity, activity.getString(R.string.file_uploaded_succesfully), Toast.LENGTH_SHORT ).show()
                    activity.finish()
                }
                is Either.Left ->  activity.showError( activity.getString( R.string.something_went_wromg) )
            }
        } else if ( uploadResult is Either.Left ) {
            activity.showError( activity.getString(R.string.something_went_wrong_try_again))
        }

    }
}
