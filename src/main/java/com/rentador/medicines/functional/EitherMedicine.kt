/*
 * Holds either a Left value or a Right value, which may be null, and either() runs whichever of
 * the two given functions matches the held side.
 */
package com.rentador.medicines.functional

sealed class EitherMedicine<out L, out R> {

    data class Left<out L>(val a: L) : EitherMedicine<L, Nothing>()
    data class Right<out R>(val b: R? = null) : EitherMedicine<Nothing, R>()

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>

    fun <L> left(a: L): Left<L> = Left(a)
    fun <R> right(b: R): Right<R> = Right(b)

    inline fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
            when (this) {
                is Left -> fnL(a)
                is Right -> fnR(b as R)
            }
}
