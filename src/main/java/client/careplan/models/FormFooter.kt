/*
 * Holds the footer's two signature titles, each bound by Gson from the JSON key in its
 * @SerializedName.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FormFooter : Serializable {

    @SerializedName("consumerSignatureTitle")
    var mConsumerSignatureTitle: String? = null

    @SerializedName("vendorSignatureTile")
    var mVendorSignatureTile: String? = null

}
