/*
 * Holds one optional numeric reading together with its unit text.
 */
package android.rentador.com.database.users

class Measurement {
    var value: Float? = null
    var unit: String? = null
}
