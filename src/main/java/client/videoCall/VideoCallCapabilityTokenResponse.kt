/*
 * Wraps the single token string returned by the capability-token endpoint.
 */
package client.videoCall

data class VideoCallCapabilityTokenResponse(
        var token: String
)
