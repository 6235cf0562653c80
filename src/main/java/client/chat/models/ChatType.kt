/*
 * Defines the two chat kinds, GROUP and INDIVIDUAL, as enum constants.
 */
package client.chat.models

enum class ChatType { GROUP, INDIVIDUAL }
