/*
 * Lazily builds a single instance from an argument with double-checked locking: the volatile field
 * is read without a lock, and only a miss enters synchronized and checks again.
 */
package com.lanridor.caretaker

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    // Released after the first instance is created.
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // arg is used only on the first successful call; if creator throws, instance stays
                // null and creator is kept, so a later call retries.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
