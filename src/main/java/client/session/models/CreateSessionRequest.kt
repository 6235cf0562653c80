/*
 * Carries account, credential and tenant fields as one mutable Gson model, with every property
 * mapped through SerializedName to a JSON key spelled the same as the property.
 */
package client.session.models

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an empty instance can be built and filled in
 * later; createdOn and updatedOn start at 0 and archived and active start at false rather than
 * null.
 */
data class CreateSessionRequest(

  @SerializedName("email")
  var email: String? = null,
  @SerializedName("password")
  var password: String? = null,
  @SerializedName("createdOn")
  var createdOn: Long = 0,
  @SerializedName("updatedOn")
  var updatedOn: Long = 0,
  @SerializedName("applicationId")
  var applicationId: String? = null,
  @SerializedName("archived")
  var archived: Boolean = false,
  @SerializedName("externalId")
  var externalId: String? = null,
  @SerializedName("active")
  var active: Boolean = false,
  @SerializedName("phone")
  var phone: String? = null,
  @SerializedName("authenticationProvider")
  var authenticationProvider: String? = null,
  @SerializedName("authId")
  var authId: String? = null,
  @SerializedName("authToken")
  var authToken: String? = null,
  @SerializedName("tenantId")
  var tenantId: String? = null,
  @SerializedName("authenticationType")
  var authenticationType: AuthenticationTypeEnum? = null,
  @SerializedName("type")
  var type: TypeEnum? = null
)
