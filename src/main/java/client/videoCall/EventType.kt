/*
 * Lists the participation states a video call event can report.
 */
package client.videoCall

enum class EventType {
    CALL_JOINED,
    CALL_REJECTED,
    CALL_EXITED,
}
