/*
 * Represents an access token request as loading, failed, or succeeded with the token string.
 */
package com.lanridor.caretaker.videocall

sealed class AccessTokenResponse {
    object IsLoading: AccessTokenResponse()
    object Error: AccessTokenResponse()
    data class Success(val accessToken: String): AccessTokenResponse()
}
