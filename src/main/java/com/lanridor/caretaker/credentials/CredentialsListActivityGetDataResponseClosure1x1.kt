package com.lanridor.caretaker.credentials

import apiUtils.Either
import apiUtils.Failure

import kotlinx.coroutines.experimental.CoroutineScope

// Loads the caretaker's credentials from the server, off the main thread.
internal class CredentialsListActivityGetDataResponseClosure1x1(
    private val closure: CredentialsListActivityGetDataClosure
) : suspend CoroutineScope.() -> Either<Failure, List<CredentialsAdapter.Credential>> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, List<CredentialsAdapter.Credential>> =
        closure.activity.getCredentials()
}
