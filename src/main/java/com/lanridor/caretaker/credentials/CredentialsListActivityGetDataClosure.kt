/*
 * Starts the credentials request on the CommonPool, suspends until it finishes, then sets the
 * activity's BaseListView to one of three states: a non-empty list fills credentialsAdapter and
 * shows results, NoResults or an empty list shows the add-credentials hint, and any other failure
 * shows the generic error with a cloud-off icon.
 */
package com.lanridor.caretaker.credentials

import apiUtils.Either
import apiUtils.Failure

import com.lanridor.caretaker.R

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Fetches the credentials in the background and shows them, or an error, in the list.
internal class CredentialsListActivityGetDataClosure(
    val activity: CredentialsListActivity
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // this is the closure itself, handed to the response block; await below suspends this
        // coroutine until that block returns an Either.
        val credentialsResponse = async(CommonPool, block = CredentialsListActivityGetDataResponseClosure1x1(this))
        // with(activity) makes findViewById, getString and credentialsAdapter resolve on the
        // activity.
        with(activity) {
            when (val credentials = credentialsResponse.await()) {
                is Either.Left -> {
                    if (credentials.a is Failure.NoResults) {
                        findViewById<BaseListView>(
                            R.id.credentials_list
                        ).showError(
                            "There are no credentials to show, click on + button to add credentials"
                        )
                    } else {
                        findViewById<BaseListView>(
                            R.id.credentials_list
                        ).showError(
                            getString(R.string.something_wrong_credentials),
                            R.drawable.ic_cloud_off_black_24dp
                        )
                    }
                }
                is Either.Right -> {
                    if (credentials.b.isNotEmpty()) {
                        // Items are added before the list leaves its refreshing state, and only
                        // this branch calls setRefreshing(false).
                        credentialsAdapter.addItems(mObjects = credentials.b)
                        findViewById<BaseListView>(
                            R.id.credentials_list
                        ).setRefreshing(false)
                        findViewById<BaseListView>(
                            R.id.credentials_list
                        ).showResults()
                    } else {
                        findViewById<BaseListView>(
                            R.id.credentials_list
                        ).showError(
                            "There are no credentials to show, click on + button to add credentials"
                        )
                    }
                }
            }
        }
    }
}
