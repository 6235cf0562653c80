/*
 * Serializable holder for two strings; Gson fills healthConditions from the JSON key
 * healthCondition.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Diagnosis : Serializable {
    @SerializedName("healthCondition")
    var healthConditions: String? = null
    var symoptoms: String? = null
}
