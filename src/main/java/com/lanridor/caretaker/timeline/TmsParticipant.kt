/*
 * Holds one call participant, whose participantType decides where its name is shown.
 */
package com.lanridor.caretaker.timeline

data class TmsParticipant (
        var id : String? = null,
        var name : String? = null,
        var profilePicUrl : String? = null,
        var participantType : String? = null
)
