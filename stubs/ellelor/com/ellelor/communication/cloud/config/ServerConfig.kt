/*
 * Stands in for the iHealth SDK's cloud settings (no registry serves the SDK). The cloud can't be had
 * here: its stand-in keeps what is uploaded in memory (CloudRecords), under the server address, which
 * names no host.
 */
package com.ellelor.communication.cloud.config

object ServerConfig {
    /** Whether results are stored and uploaded (A1DBtools). */
    @JvmField var enabled = true
    /** The host that AM_Up falls back to when the account has none. */
    @JvmField var defaultHost = ""
    /** The address that the sync times go to (DateIndexMap). */
    @JvmField var serverAddress = ""
}
