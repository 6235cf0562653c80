package apiUtils

/**
 * The result of a request: Left holds the Failure, Right the value.
 */
sealed class Either<out L, out R> {

    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun <C> fold(fnL: (L) -> C, fnR: (R) -> C): C =
            when (this) {
                is Left -> fnL(a)
                is Right -> fnR(b)
            }
}
