/*
 * Stands in for an iHealth meter (BG5, BP5, PO3) in range of the stand-in iHealthDevicesManager: a run
 * or a test puts it in range with the events of its next measurement, as the meter would send them
 * (an action and its JSON message). A BG5 sends them when the app starts a measurement through its
 * Bg5Control; a BP5 or PO3 when measure() is called, as when its own button is pressed.
 */
package com.ellelor.communication.manager

class IHealthPeer(val mac: String, val type: String) {

    private val events = ArrayList<Pair<String, String>>()
    internal var connectedTo: iHealthDevicesManager? = null

    /** Adds an event of the next measurement. */
    fun sends(action: String, message: String): IHealthPeer {
        events.add(action to message)
        return this
    }

    fun putInRange(): IHealthPeer {
        synchronized(range) { range.add(this) }
        return this
    }

    fun takeOutOfRange() {
        synchronized(range) { range.remove(this) }
        connectedTo = null
    }

    /** Sends the measurement's events to the manager it is connected to; false when not connected. */
    fun measure(): Boolean {
        val manager = connectedTo ?: return false
        events.forEach { (action, message) -> manager.notify(this, action, message) }
        return true
    }

    companion object {
        private val range = ArrayList<IHealthPeer>()

        internal fun inRange(): List<IHealthPeer> = synchronized(range) { range.toList() }

        /** Takes every peer out of range. */
        @JvmStatic
        fun clear() {
            synchronized(range) { range.toList() }.forEach { it.takeOutOfRange() }
        }
    }
}
