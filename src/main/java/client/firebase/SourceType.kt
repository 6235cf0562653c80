/*
 * Lists channel sources; ANDROID is the only value defined.
 */
package client.firebase

enum class SourceType {
    ANDROID
}
