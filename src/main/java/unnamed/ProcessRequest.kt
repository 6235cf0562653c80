/*
 * Runs a Retrofit call synchronously on the calling thread and turns the outcome into an Either.
 * The result is Right only for a 200 response with a non-null body. Every other status code or
 * exception becomes a Left with a Failure saying which case it was. Because execute blocks, this
 * must not run on Android's main thread.
 */
package unnamed

import apiUtils.Either
import apiUtils.Either.Left
import apiUtils.Either.Right
import apiUtils.Failure

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Call

fun <T> processRequest(call: Call<T>): Either<Failure, T> {
    return try {
        val response = call.execute()
        when {
            // Codes outside 200..511, such as 600, become ServerError.
            response.code() !in 200..511 -> Left(Failure.ServerError)
            response.code() in 200..511 -> {
                when (response.code()) {
                    // A 200 with no body gives NoResults. Codes 201 to 207, even a 201 that
                    // carries a body, are Left. Gaps inside the range, such as 208 or 499, reach
                    // the inner else and become ServerError. For example, 429 gives
                    // ClientErrorResponse(429).
                    200 -> if (response.body() == null) Left(Failure.NoResults) else Right(response.body()!!)
                    in 201..207 -> Left(Failure.SuccessFullResponse(response.code()))
                    in 300..308 -> Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Left(Failure.ServerErrorResponse(response.code()))
                    else -> Left(Failure.ServerError)
                }
            }
            else -> Left(Failure.ServerError)
        }
    } catch (e: IllegalStateException) {
        // Retrofit also throws IllegalStateException when the same Call is executed twice.
        Left(Failure.ResponseExpectedChangedError)
    } catch (e: UnknownHostException) {
        // An unknown host and a timeout both map to NetworkConnection.
        Left(Failure.NetworkConnection)
    } catch (e: SocketTimeoutException) {
        Left(Failure.NetworkConnection)
    } catch (e: Exception) {
        // Any other exception, such as a refused connection, is printed and then reported as
        // ResponseExpectedChangedError.
        e.printStackTrace()
        Left(Failure.ResponseExpectedChangedError)
    }
}
