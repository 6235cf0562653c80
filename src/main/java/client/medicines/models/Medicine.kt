/*
 * Catalogue medicine as returned by search and addRequest. The setters are private, so outside
 * code can't change an instance, while Gson fills the fields by reflection during deserialisation.
 */
package client.medicines.models

import com.google.gson.annotations.SerializedName

class Medicine {
    /**
     * The Boolean flags keep their false default when the JSON omits them.
     */
    @SerializedName("active")
    var active = false
        private set

    @SerializedName("applicationId")
    var applicationId: String? = null
        private set

    @SerializedName("archived")
    var archived = false
        private set

    @SerializedName("createdOn")
    var createdOn: Long? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("externalId")
    var externalId: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("source")
    var source: String? = null
        private set

    @SerializedName("tenantId")
    var tenantId: String? = null
        private set

    @SerializedName("updatedOn")
    var updatedOn: Long? = null
        private set

}
