/*
 * Holds a form's identity, ownership, assignment and completion data together with its header,
 * footer and section list. Gson binds each property from the JSON key named in its
 * @SerializedName. The class is open, so a subclass inherits these mappings, and Gson also fills
 * them on subclass instances.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class FormBlueprint : Serializable {

    @SerializedName("active")
    var mActive: Boolean? = null

    @SerializedName("applicationId")
    var mApplicationId: String? = null

    @SerializedName("archived")
    var mArchived: Boolean? = null

    @SerializedName("assignedOn")
    var mAssignedOn: Long? = null

    @SerializedName("assigneeId")
    var mAssigneeId: String? = null

    @SerializedName("assignerId")
    var mAssignerId: String? = null

    /**
     * This is the only non-nullable property: it defaults to false, so a response without the key
     * reads as not completed.
     */
    @SerializedName("completed")
    var mCompleted: Boolean = false

    @SerializedName("completedOn")
    var mCompletedOn: Long? = null

    @SerializedName("createdOn")
    var mCreatedOn: Long? = null

    @SerializedName("externalId")
    var mExternalId: String? = null

    @SerializedName("formFooter")
    var mFormFooter: FormFooter? = null

    @SerializedName("formHeader")
    var mFormHeader: FormHeader? = null

    @SerializedName("id")
    var mId: String? = null

    @SerializedName("name")
    var mName: String? = null

    @SerializedName("ownerId")
    var mOwnerId: String? = null

    @SerializedName("ownerType")
    var mOwnerType: String? = null

    /**
     * Stored as a Long, so it holds whole numbers only.
     */
    @SerializedName("percentageComplete")
    var mPercentageComplete: Long? = null

    @SerializedName("sectionList")
    var mSectionList: List<SectionList>? = null

    @SerializedName("tags")
    var mTags: List<String>? = null

    @SerializedName("tenantId")
    var mTenantId: String? = null

    @SerializedName("type")
    var mType: String? = null

    @SerializedName("updatedOn")
    var mUpdatedOn: Long? = null

}
