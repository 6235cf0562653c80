/*
 * Lists the kinds of Channel.type, of which NOTIFICATION is the only one.
 */
package client.session.models

enum class ChannelType {
    NOTIFICATION
}
