/*
 * Session account types, each carrying an int that, as declared, equals its ordinal.
 */
package android.rentador.com.database.session

enum class Role(val person: Int) {
    CARETAKER(0),
    PATIENT(1),
    GUARDIAN(2)
}
