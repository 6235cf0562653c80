/*
 * Room converters that store a Role as its ordinal rather than its person value, so reordering the
 * constants changes what stored ints mean.
 */
package android.rentador.com.database.session

import android.arch.persistence.room.TypeConverter

class RoleConverter {
    companion object {

        @JvmStatic
        @TypeConverter
        fun roleToInt(value: Role): Int {
            return value.ordinal
        }

        @JvmStatic
        @TypeConverter
        fun intToRole(value: Int): Role {
            // The lookup indexes by ordinal, so 2 gives GUARDIAN while 3 or -1 throws
            // ArrayIndexOutOfBoundsException.
            return Role.values()[value]
        }
    }

}
