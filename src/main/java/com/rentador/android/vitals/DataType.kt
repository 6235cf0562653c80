/*
 * Value kinds a Field's dataType can declare: integer, decimal or text.
 */
package com.rentador.android.vitals

enum class DataType {
    INTEGER, DECIMAL, STRING
}
