/*
 * Holds a header's logo and title strings, which Gson maps from JSON keys of the same names.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FormHeader : Serializable {

    @SerializedName("headerLogo")
    var mHeaderLogo: String? = null

    @SerializedName("headerTitle")
    var mHeaderTitle: String? = null

}
