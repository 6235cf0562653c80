/*
 * Stands in for the iHealth SDK's command cache (no registry serves the SDK): a control sends each
 * device command through its device's cache, naming the command and the actions that answer it, and
 * a timeout (-1 for none). The stand-in's instruction sets get the device's answer while the command
 * runs, so the cache runs each command at once, in the order sent, and nothing waits for its answer.
 */
package com.ellelor.communication.cache

/** A command queued for a device. */
interface CacheCommand {
    fun execute()
}

/** The name the HS controls give a queued command. */
interface CommandCallback : CacheCommand

open class CommandCacheControl(val mac: String, val type: String, val errorAction: String) {

    /** actions: the command's name, then the actions that answer it. */
    fun sendCommand(actions: List<String>, timeout: Int, command: CacheCommand) {
        command.execute()
    }
}

/** The HS controls' name for the cache. */
class CommandCache(mac: String, type: String, errorAction: String) : CommandCacheControl(mac, type, errorAction) {
    fun executeCommand(actions: List<String>, timeout: Int, callback: CommandCallback) = sendCommand(actions, timeout, callback)
}
