/*
 * Sealed base type that timeline models such as the care plan extend.
 */
package client.timeLine.models

sealed class Entity {
}
