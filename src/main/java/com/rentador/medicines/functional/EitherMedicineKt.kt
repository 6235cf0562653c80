/*
 * Chains two functions: f.c(g) returns a function that runs f, then g.
 */
package com.rentador.medicines.functional

fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C = { this(it).let(f) }
