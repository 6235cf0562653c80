/*
 * Stands in for the iHealth SDK's helpers in com.ellelor.communication.utils (no registry serves the
 * SDK), written from DateIndexMap's calls: times as seconds and as "yyyy-MM-dd HH:mm:ss" text in the
 * phone's time zone, bytes as hex, a record's id and its MD5, and the SDK's log.
 */
package com.ellelor.communication.utils

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object ByteBufferUtil {
    private fun format() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** Seconds since 1970 as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic fun TS2String(ts: Long): String = format().format(ts * 1000L)

    /** "yyyy-MM-dd HH:mm:ss" as seconds since 1970. */
    @JvmStatic fun String2TS(date: String): Long = format().parse(date)!!.time / 1000L

    /** A measurement's "yyyy-MM-dd HH:mm:ss" as seconds since 1970. */
    @JvmStatic fun BirthdayToLong(date: String): Long = String2TS(date)

    @JvmStatic fun Bytes2HexString(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }
}

object MD5 {
    /** The text's MD5 as lower-case hex. */
    @JvmStatic fun md5String(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
}

object PublicMethod {
    /** A reading's id: the user, the value and the measurement time (seconds) together. */
    @JvmStatic fun getDataID(userId: String, value: String, measureTime: Long): String = userId + value + measureTime
}

/** The SDK's log: a class and method's line at a level, to android.util.Log. */
object Log {
    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    @JvmStatic fun p(tag: String, level: Level, method: String, msg: Any?) {
        val line = "$method: $msg"
        when (level) {
            Level.VERBOSE -> android.util.Log.v(tag, line)
            Level.DEBUG -> android.util.Log.d(tag, line)
            Level.INFO -> android.util.Log.i(tag, line)
            Level.WARN -> android.util.Log.w(tag, line)
            Level.ERROR -> android.util.Log.e(tag, line)
        }
    }
}
