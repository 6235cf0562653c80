/*
 * A Failure case that carries an integer error code.
 */
package com.rentador.healthscore.models

data class ClientErrorResponse(val errorCode: Int):Failure()
