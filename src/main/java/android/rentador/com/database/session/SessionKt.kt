/*
 * Private helpers that turn any enum into its ordinal and back; toEnum throws for a negative int
 * or one past the last ordinal.
 */
@file:JvmName("SessionKt")

package android.rentador.com.database.session

private fun <T : Enum<T>> T.toInt() = ordinal

private inline fun <reified T : Enum<T>> Int.toEnum(): T = enumValues<T>()[this]
