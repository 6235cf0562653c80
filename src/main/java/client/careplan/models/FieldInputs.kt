/*
 * Wraps the list of FieldComponent entries that Gson reads from the JSON key fieldComponent.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FieldInputs : Serializable {

    @SerializedName("fieldComponent")
    var mFieldComponent: List<FieldComponent>? = null

}
