/*
 * Holds a certificate as returned in a response, a smaller field set than UserCertificate, which
 * Gson reads under the annotated keys.
 */
package client.users.models

import com.google.gson.annotations.SerializedName

class UserCertificatesResponse {
    
    /**
    * Values: TENANT,ADMIN,CARE_TAKER,PATIENT,GUARDIAN,GLOBAL
    */
    enum class UserTypeEnum {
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
         * A state string not listed here is read as null rather than failing the whole response.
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

    /**
     * Unlike the nullable times in the request, effectiveFrom and validTill here are plain Long
     * values that stay 0 when the JSON lacks them.
     */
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
     * certificate url
     */
    @SerializedName("certificateURL")
    var certificateURL: kotlin.String? = null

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

}
