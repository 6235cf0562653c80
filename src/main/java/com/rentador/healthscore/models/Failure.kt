/*
 * Sealed root of the failure types, which ClientErrorResponse extends.
 */
package com.rentador.healthscore.models

sealed class Failure
