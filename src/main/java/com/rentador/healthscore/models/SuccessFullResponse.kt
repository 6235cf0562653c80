/*
 * Also a Failure subtype, and it likewise carries only an errorCode.
 */
package com.rentador.healthscore.models

data class SuccessFullResponse(val errorCode: Int) : Failure()
