/*
 * Lists channel kinds; NOTIFICATION is the only value defined.
 */
package client.firebase

enum class ChannelType {
    NOTIFICATION
}
