/*
 * Holds the schema version that the Room database declarations import.
 */
package android.rentador.com.database

class RentadorDatabaseConstants {
    companion object {
        const val DATABASE_VERSION = 11
    }
}
