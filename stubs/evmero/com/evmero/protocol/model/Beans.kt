/*
 * Stands in for one of the watch SDK's plain beans (com.evmero.protocol.model; no registry serves the
 * SDK): one packet of a night's sleep.
 */
package com.evmero.protocol.model

/** One sleep packet: its place, the day's record count, the day and its payload as hex text. */
class SingleSleepItem(val position: Int, val sleepCount: Int, val whichDay: Int, val content: String)
