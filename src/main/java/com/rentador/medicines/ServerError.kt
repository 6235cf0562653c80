/*
 * A Failure subtype carrying no data, told apart only by its type.
 */
package com.rentador.medicines

class ServerError : Failure()
