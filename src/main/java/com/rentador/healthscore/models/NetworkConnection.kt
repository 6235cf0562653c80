/*
 * A Failure subclass with no fields; only its type carries information.
 */
package com.rentador.healthscore.models

class NetworkConnection : Failure()
