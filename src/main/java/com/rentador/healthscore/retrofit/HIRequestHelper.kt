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

@Throws(IOException::class)
fun <T, R> hiRequest(call: Call<T>, transform: (T) -> R, noResultsPredicate: (T) -> Boolean):
        EitherHealthScore<Failure, R> {

    try {
        val request: Response<T> = call.execute()
        return when (request.isSuccessful) {
            true -> {
                when (request.body() != null) {
                    true -> {
                        if (noResultsPredicate((request.body()!!))) {
                            EitherHealthScore.Left(NoResults())
                        } else {
                            try {
                                val data = transform((request.body()!!))
                                EitherHealthScore.Right(data)
                            } catch (exception: Exception) {
                                EitherHealthScore.Left(TransformError())
                            }
                        }
                    }
                    false -> { // divide by http codes.
                        when (request.code()) {
                            in 200..207 ->
                                EitherHealthScore.Left(SuccessFullResponse(request.code()))
                            in 300..308 ->
                                EitherHealthScore.Left(RedirectionResponse(request.code()))
                            in 400..451 ->
                                EitherHealthScore.Left(ClientErrorResponse(request.code()))
                            in 500..511 ->
                                EitherHealthScore.Left(ServerErrorResponse(request.code()))
                            else ->
                                EitherHealthScore.Left(ServerError())
                        }
                    }
                }
            }
            false -> EitherHealthScore.Left(ServerError())
        }
    } catch (exception: IllegalStateException) {
        return EitherHealthScore.Left(ResponseExpectedChangedError())
    }
}
