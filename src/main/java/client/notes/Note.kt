/*
 * Holds one note in the JSON shape that Gson reads and writes, with each property bound to its key
 * by @SerializedName.
 */
package client.notes

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and has a default, so a note can be built empty and filled in later:
 * numbers start at 0, flags at false, and addedBy at an empty string rather than null.
 */
data class Note(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName("createdOn")
        var createdOn: Long = 0L,

        @SerializedName("updatedOn")
        var updatedOn: Long = 0L,

        @SerializedName("tenantId")
        var tenantId: String? = null,

        @SerializedName("content")
        var content: String? = null,

        @SerializedName("userId")
        var userId: String? = null,

        @SerializedName("type")
        var type: String? = null,

        @SerializedName("applicationId")
        var applicationId: String? = null,

        @SerializedName("archived")
        var archived: Boolean = false,

        @SerializedName("active")
        var active: Boolean = false,

        @SerializedName("addedBy")
        var addedBy: String? = ""

)
