/*
 * Describes one form field as Serializable data that Gson binds from the unprefixed JSON key in
 * each @SerializedName. Every property is nullable, so absent keys stay null.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FieldComponent : Serializable {

    @SerializedName("active")
    var mActive: Boolean? = null

    @SerializedName("applicationId")
    var mApplicationId: String? = null

    @SerializedName("archived")
    var mArchived: Boolean? = null

    @SerializedName("createdOn")
    var mCreatedOn: Long? = null

    @SerializedName("externalId")
    var mExternalId: String? = null

    @SerializedName("mandatory")
    var mMandatory: Boolean? = null

    /**
     * Typed Any, so Gson fills it with generic maps, lists or primitives shaped like the JSON.
     */
    @SerializedName("template")
    var mTemplate: Any? = null

    @SerializedName("tenantId")
    var mTenantId: String? = null

    @SerializedName("title")
    var mTitle: String? = null

    @SerializedName("type")
    var mType: String? = null

    @SerializedName("updatedOn")
    var mUpdatedOn: Long? = null

}
