/*
 * Failure subtype carrying the numeric errorCode of a server response.
 */
package com.rentador.healthscore.models

data class ServerErrorResponse(val errorCode: Int) : Failure()
