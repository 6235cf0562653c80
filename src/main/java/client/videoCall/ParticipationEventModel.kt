/*
 * Carries one participation event posted to the video call service; only event has no default.
 */
package client.videoCall

import com.google.gson.annotations.Expose

data class ParticipationEventModel (
        @Expose var sessionId: String? = null,
        @Expose var userId: String? = null,
        @Expose var event: EventType,
        @Expose var createdOn: Long = 0L
)
