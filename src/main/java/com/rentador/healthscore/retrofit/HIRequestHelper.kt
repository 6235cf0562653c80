/*
 * Runs a Retrofit call synchronously and folds the outcome into EitherHealthScore, with Right
 * holding the transformed body and Left holding a Failure subtype. A successful response with a
 * body is first tested by noResultsPredicate and then passed to transform. A successful response
 * without a body is sorted by its status code. An IllegalStateException raised outside transform
 * becomes ResponseExpectedChangedError.
 */
package com.rentador.healthscore.retrofit

import com.rentador.healthscore.models.ClientErrorResponse
import com.rentador.healthscore.models.EitherHealthScore
import com.rentador.healthscore.models.Failure
import com.rentador.healthscore.models.NoResults
import com.rentador.healthscore.models.RedirectionResponse
import com.rentador.healthscore.models.ResponseExpectedChangedError
import com.rentador.healthscore.models.ServerError
import com.rentador.healthscore.models.ServerErrorResponse
import com.rentador.healthscore.models.SuccessFullResponse
import com.rentador.healthscore.models.TransformError

import java.io.IOException

import retrofit2.Call
import retrofit2.Response

/**
 * An IOException thrown by execute is not mapped to a Failure; it propagates to the caller.
 */
@Throws(IOException::class)
fun <T, R> hiRequest(call: Call<T>, transform: (T) -> R, noResultsPredicate: (T) -> Boolean):
        EitherHealthScore<Failure, R> {

    try {
        val response: Response<T> = call.execute()
        return when (response.isSuccessful) {
            true -> {
                when (response.body() != null) {
                    true -> {
                        // The predicate runs before transform, so an empty result never reaches
                        // transform.
                        if (noResultsPredicate((response.body()!!))) {
                            EitherHealthScore.Left(NoResults())
                        } else {
                            try {
                                val data = transform((response.body()!!))
                                EitherHealthScore.Right(data)
                            } catch (exception: Exception) {
                                EitherHealthScore.Left(TransformError())
                            }
                        }
                    }
                    // For example, a 204 No Content reply has a null body and yields
                    // Left(SuccessFullResponse(204)).
                    false -> { // divide by http codes.
                        when (response.code()) {
                            in 200..207 ->
                                EitherHealthScore.Left(SuccessFullResponse(response.code()))
                            in 300..308 ->
                                EitherHealthScore.Left(RedirectionResponse(response.code()))
                            in 400..451 ->
                                EitherHealthScore.Left(ClientErrorResponse(response.code()))
                            in 500..511 ->
                                EitherHealthScore.Left(ServerErrorResponse(response.code()))
                            else ->
                                EitherHealthScore.Left(ServerError())
                        }
                    }
                }
            }
            // Every unsuccessful status maps to ServerError, and the status code is not kept.
            false -> EitherHealthScore.Left(ServerError())
        }
    } catch (exception: IllegalStateException) {
        return EitherHealthScore.Left(ResponseExpectedChangedError())
    }
}
