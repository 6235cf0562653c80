/*
 * Holds exactly one of two results: a Left wrapping a or a Right wrapping b. The either method
 * calls whichever function matches the side held and returns its result as Any.
 */
package com.rentador.healthscore.models

sealed class EitherHealthScore<out L, out R> {
    data class Left<out L>(val a: L) : EitherHealthScore<L, Nothing>()
    data class Right<out R>(val b: R) : EitherHealthScore<Nothing, R>()

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>

    fun <L> left(a: L) = Left(a)
    fun <R> right(b: R) = Right(b)

    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
            when (this) {
                is Left -> fnL(a)
                is Right -> fnR(b)
            }
}
