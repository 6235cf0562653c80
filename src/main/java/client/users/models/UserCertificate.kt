/*
 * Holds one user certificate record as Gson reads or writes it, with each property bound to the
 * JSON key named in its annotation. Nested enums limit user type and state to fixed names. The
 * flag and timestamp fields start at false or 0, so a record built in code or read without those
 * keys carries these defaults rather than null.
 */
package client.users.models

import com.google.gson.annotations.SerializedName

class UserCertificate {
    
    /**
    * Values: TENANT,ADMIN,CARE_TAKER,PATIENT,GUARDIAN,GLOBAL
    */
    enum class UserTypeEnum {
        /**
         * Gson matches these constants by name, so a userType string outside this list reads back
         * as null.
         */
        TENANT,
        ADMIN,
        CARE_TAKER,
        PATIENT,
        GUARDIAN,
        GLOBAL
    }

    
    /**
    * Values: ACTIVE,EXPIRED,ABANDONED,PENDING
    */
    enum class StateEnum {
        /**
         * State is kept apart from the boolean active and archived flags, and nothing here ties it
         * to their values.
         */
        ACTIVE,
        EXPIRED,
        ABANDONED,
        PENDING
    }

    
    /**
     * id
     */
    @SerializedName("id")
    var id: kotlin.String? = null

    /**
     * user id
     */
    @SerializedName("userId")
    var userId: kotlin.String? = null

    @SerializedName("userType")
    var userType: UserTypeEnum? = null

    @SerializedName("state")
    var state: StateEnum? = null

    /**
     * certificate type
     */
    @SerializedName("certificateType")
    var certificateType: kotlin.String? = null

    /**
     * tenant id
     */
    @SerializedName("tenantId")
    var tenantId: kotlin.String? = null

    /**
     * external id
     */
    @SerializedName("externalId")
    var externalId: kotlin.String? = null

    /**
     * active
     */
    @SerializedName("active")
    var active: kotlin.Boolean = false

    /**
     * effective from
     */
    @SerializedName("effectiveFrom")
    var effectiveFrom: kotlin.Long = 0

    /**
     * valid till
     */
    @SerializedName("validTill")
    var validTill: kotlin.Long = 0

    /**
     * archived
     */
    @SerializedName("archived")
    var archived: kotlin.Boolean = false

    /**
     * application id
     */
    @SerializedName("applicationId")
    var applicationId: kotlin.String? = null

    /**
     * certificate url
     */
    @SerializedName("certificateURL")
    var certificateURL: kotlin.String? = null

    /**
     * created on
     */
    @SerializedName("createdOn")
    var createdOn: kotlin.Long? = null

    /**
     * updated on
     */
    @SerializedName("updatedOn")
    var updatedOn: kotlin.Long? = null

}
