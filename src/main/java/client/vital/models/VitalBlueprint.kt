/*
 * Describes a kind of vital: identity and flags come from the constructor, and the icon and field
 * lists are set afterwards.
 */
package client.vital.models

import client.vital.models.latestvitals.ContextFieldsItem
import client.vital.models.latestvitals.FieldsItem

import com.google.gson.annotations.SerializedName

data class VitalBlueprint(
    var id: String,
    var name: String,
    var type: String,
    var isGraphRequired: Boolean?,
    @SerializedName("primary")
    var isPrimary: Boolean?,
    var isSynced: Boolean?
) {
    /**
     * Body properties are left out of the generated equals, hashCode, copy and toString.
     */
    var iconURL: String ?= null
    var fields: MutableList<FieldsItem> ?= null
    var contextFields: MutableList<ContextFieldsItem> ?= null
}
