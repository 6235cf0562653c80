/*
 * A Failure subclass carrying an integer error code; data-class equality compares that code.
 */
package com.rentador.healthscore.models

data class RedirectionResponse(val errorCode: Int) : Failure()
