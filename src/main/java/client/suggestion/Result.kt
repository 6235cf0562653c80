/*
 * One suggestion entry in SuggestionResponse's result list, linking the suggested Content or
 * Course to its suggester and target user.
 */
package client.suggestion

import com.google.gson.annotations.SerializedName

/**
 * content and course are separate nullable fields, so each must be checked on its own; scheduledOn
 * is a Long.
 */
data class Result(
    @SerializedName("content")
    val content: Content?,
    @SerializedName("course")
    val course: Course?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName("scheduledOn")
    val scheduledOn: Long?,
    @SerializedName("suggestedById")
    val suggestedById: String?,
    @SerializedName("suggestedByName")
    val suggestedByName: String?,
    @SerializedName("userId")
    val userId: String?
)
