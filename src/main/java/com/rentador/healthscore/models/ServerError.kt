/*
 * Failure subtype that carries no data beyond its type.
 */
package com.rentador.healthscore.models

class ServerError : Failure()
