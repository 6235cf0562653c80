/*
 * Connection state, where type is null whenever isConnected is false.
 */
package com.lanridor.caretaker

data class ConnectionModel(val type: NetworkConnectionType? = null, val isConnected: Boolean)
