/*
 * Carries the fields of a certificate request, with no id or state, which Gson serializes under
 * the annotated keys.
 */
package client.users.models

import com.google.gson.annotations.SerializedName

class UserCertificatesRequest {
    
    /**
    * Values: TENANT,ADMIN,CARE_TAKER,PATIENT,GUARDIAN,GLOBAL
    */
    enum class UserTypeEnum {
        /**
         * This enum is a separate type from the one nested in UserCertificate, so values pass
         * between them only by name.
         */
        TENANT,
        ADMIN,
        CARE_TAKER,
        PATIENT,
        GUARDIAN,
        GLOBAL
    }

    
    /**
     * user id
     */
    @SerializedName("userId")
    var userId: kotlin.String? = null

    /**
     * Gson's default settings drop fields left null from the JSON it writes, so unset fields are
     * not sent.
     */
    @SerializedName("userType")
    var userType: UserTypeEnum? = null

    /**
     * certificate type
     */
    @SerializedName("certificateType")
    var certificateType: kotlin.String? = null

    /**
     * certificate url
     */
    @SerializedName("certificateURL")
    var certificateURL: kotlin.String? = null

    /**
     * effective from
     */
    @SerializedName("effectiveFrom")
    var effectiveFrom: kotlin.Long? = null

    /**
     * valid till
     */
    @SerializedName("validTill")
    var validTill: kotlin.Long? = null

}
