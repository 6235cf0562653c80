/*
 * Holds one care plan form section, with Gson mapping each JSON key to its m-prefixed field; all
 * fields stay null when absent.
 */
package client.careplan.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SectionList : Serializable {

    @SerializedName("sectionHeading")

    var mSectionHeading: String? = null

    @SerializedName("sectionDescription")

    var mSectionDescription: String? = null

    @SerializedName("formId")

    var mFormId: String? = null

    @SerializedName("fieldInputs")

    var mFieldInputs: FieldInputs? = null

}
