/*
 * Stands in for the watch SDK's byte helpers (no registry serves the SDK), written from how the
 * operators and VpContentUtil use them: bytes as unsigned numbers or two-digit hex text, and numbers
 * cut into bytes.
 */
package com.evmero.protocol.util

object VpBleByteUtil {
    /** The low byte of a 16-bit value. */
    @JvmStatic fun loUint16(v: Short): Byte = (v.toInt() and 0xFF).toByte()

    /** The high byte of a 16-bit value. */
    @JvmStatic fun hiUint16(v: Short): Byte = (v.toInt() shr 8 and 0xFF).toByte()

    /** The four bytes of an int, highest first: index 3 is the lowest byte. */
    @JvmStatic fun intToBytes(v: Int): ByteArray = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())

    /** Each byte as an unsigned number, 0 to 255. */
    @JvmStatic fun byte2HexToIntArr(value: ByteArray): IntArray = IntArray(value.size) { value[it].toInt() and 0xFF }

    /** Each byte as two hex digits, so that pairs can be joined and read back as one number. */
    @JvmStatic fun byte2HexToStrArr(value: ByteArray): Array<String> = Array(value.size) { String.format("%02x", value[it].toInt() and 0xFF) }

    /** The bytes as hex for a log line, e.g. "a1,00,ff". */
    @JvmStatic fun byte2HexForShow(value: ByteArray?): String = value?.let { byte2HexToStrArr(it).joinToString(",") } ?: "null"

    /** Hex text as a number. */
    @JvmStatic fun hexStrToInt(hex: String): Int = Integer.parseInt(hex, 16)

    /** Hex text, two digits a byte, as bytes. */
    @JvmStatic fun HexStringToBinary(hex: String): ByteArray = ByteArray(hex.length / 2) { Integer.parseInt(hex.substring(2 * it, 2 * it + 2), 16).toByte() }

    /** Text cut into words of two characters (one byte's hex digits each). */
    @JvmStatic fun spilt2word(text: String): Array<String> = Array(text.length / 2) { text.substring(2 * it, 2 * it + 2) }
}
