/*
 * Stand-in for Anko commons' Int.withAlpha (org.jetbrains.anko:anko-commons is not served by the Maven registry here).
 * Replaces the alpha byte of an ARGB colour; the app uses it for translucent progress tracks and selection colours.
 */
package org.jetbrains.anko

fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..255) { "alpha must be 0..255, was $alpha" }
    return (this and 0x00FFFFFF) or (alpha shl 24)
}
