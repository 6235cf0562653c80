/*
 * Stands in for the iHealth SDK's connection states (no registry serves the SDK), as the app names them.
 */
package com.ellelor.old

enum class ConnectionState {
    IDLE,
    SCANNING,
    CONNECTING,
    CONNECTED
}
