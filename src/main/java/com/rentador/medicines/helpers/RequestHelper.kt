/*
 * Runs a Retrofit Call synchronously and folds the outcome into EitherMedicine: Right with the
 * transformed body, or Left with a Failure. Because execute() blocks, callers must stay off the
 * main thread.
 */
package com.rentador.medicines.helpers

import com.rentador.medicines.Failure
import com.rentador.medicines.NoResults
import com.rentador.medicines.ServerError
import com.rentador.medicines.functional.EitherMedicine
import retrofit2.Call

fun <T, R> Call<T>.request(
        transform: (T) -> R,
        noResultsPredicate: (T) -> Boolean = { false }
): EitherMedicine<Failure, R> {

    return try {
        val response = execute()
        when (response.isSuccessful) {
            true -> when (response.body() != null) {
                // With the default predicate, any non-null body is transformed.
                true -> when (noResultsPredicate(response.body()!!)) {
                    true -> EitherMedicine.Left(NoResults())
                    else -> EitherMedicine.Right(transform((response.body()!!)))
                }
                // A successful response with an empty body gives an empty Right for 200 or 201,
                // NoResults for 204, and ServerError for any other code.
                false -> when (response.code()) {
                    200, 201 -> EitherMedicine.Right()
                    204 -> EitherMedicine.Left(NoResults())
                    else -> EitherMedicine.Left(ServerError())
                }
            }
            false -> EitherMedicine.Left(ServerError())
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        EitherMedicine.Left(ServerError())
    }
}
