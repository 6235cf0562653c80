package android.rentador.com.database

/*
* Declaring SingletonHolder with two generic params. A in params is Context
* */
open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    /**
     * Nulled after the first build so the lambda and anything it captures can be collected.
     */
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    /**
     * Only the first call's argument is used; later arguments are ignored once an instance exists.
     */
    fun getInstance(arg: A): T {
        val i = instance // Check if instance exists
        if (i != null) {
            return i // return instance
        }

        // Synchronize class
        return synchronized(this) {
            // Re-read under the lock because another thread may have created the instance after
            // the unlocked check.
            val i2 = instance // Double checking that instance is still null
            if (i2 != null) {
                i2 //return instance
            } else {
                // Create Database instance
                val created = creator!!(arg)

                // Set instance
                instance = created

                creator = null // Free creator
                created // Return the instance
            }
        }
    }
}
