/*
 * Holds one care plan record for the timeline as Gson reads it from JSON, with each property bound
 * to the key named in its SerializedName annotation. Every property is nullable, so a key missing
 * from the payload leaves that property null. Properties typed Any? take whatever Gson builds for
 * untyped JSON, such as maps, lists, strings, doubles or booleans, so callers must check the
 * runtime type before use.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover every constructor property below, and it
 * extends the sealed Entity.
 */
data class CareplanTimeLineModel (

	@SerializedName("createdOn") val createdOn : Long?,
	@SerializedName("updatedOn") val updatedOn : Long?,
	@SerializedName("tenantId") val tenantId : String?,
	@SerializedName("applicationId") val applicationId : Any?,
	@SerializedName("archived") val archived : Boolean?,
	@SerializedName("externalId") val externalId : Any?,
	@SerializedName("active") val active : Boolean?,
	@SerializedName("id") val id : String?,
	@SerializedName("name") val name : String?,
	@SerializedName("description") val description : String?,
	@SerializedName("type") val type : Any?,
	@SerializedName("parentId") val parentId : String?,
	@SerializedName("goal") val goal : Any?,
	@SerializedName("evaluation") val evaluation : Any?,
	@SerializedName("tags") val tags : List<String>?,
	@SerializedName("numOfDays") val numOfDays : Int?,
	@SerializedName("assessment") val assessment : Any?,
	@SerializedName("diagnosis") val diagnosis : Any?,
	@SerializedName("history") val history : Any?,
	@SerializedName("assessmentForm") val assessmentForm : Any?,
	@SerializedName("diagnosisForm") val diagnosisForm : Any?,
	@SerializedName("historyForm") val historyForm : Any?,
	@SerializedName("goalForm") val goalForm : Any?,
	@SerializedName("evaluationForm") val evaluationForm : Any?,
	@SerializedName("assignerId") val assignerId : String?,
	@SerializedName("assignedOn") val assignedOn : Long?,
	@SerializedName("patientId") val patientId : String?,
	@SerializedName("levelOfAssistance") val levelOfAssistance : Any?,
	@SerializedName("beginTime") val beginTime : Long?,
	@SerializedName("endTime") val endTime : Long?,
	@SerializedName("trackable") val trackable : Boolean?,
	@SerializedName("enabled") val enabled : Boolean?
):  Entity()
