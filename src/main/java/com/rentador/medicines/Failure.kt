/*
 * Sealed base type for the failure kinds defined in this package.
 */
package com.rentador.medicines

sealed class Failure
