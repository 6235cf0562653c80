package apiUtils

/**
 * Why a request gave no value: the connection, the server's status or an unreadable answer.
 */
sealed class Failure : Exception() {
    object NetworkConnection : Failure()
    object ServerError : Failure()
    object NoResults : Failure()
    object TransformError : Failure()
    object ResponseExpectedChangedError : Failure()
    data class SuccessFullResponse(val errorCode: Int) : Failure()
    data class RedirectionResponse(val errorCode: Int) : Failure()
    data class ClientErrorResponse(val errorCode: Int) : Failure()
    data class ServerErrorResponse(val errorCode: Int) : Failure()
}
