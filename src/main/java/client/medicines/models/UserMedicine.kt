/*
 * Holds one medicine assigned to a user, as Gson reads and writes it: each property maps to the
 * JSON key in its SerializedName annotation. The class has a no-argument constructor, so
 * properties missing from the JSON keep their declared defaults. The two nested enums carry their
 * own Gson TypeAdapters, which convert between the JSON string and the constant. The class and
 * both enums are Serializable, so instances can also go through Java serialization.
 */
package client.medicines.models

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.Serializable

class UserMedicine : Serializable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("dosages")
    var dosages: List<Dosage>? = null

    /**
     * Non-null Boolean defaulting to false, so an absent key reads as false rather than null; the
     * same holds for archived, prn and scheduled.
     */
    @SerializedName("active")
    var active: Boolean=false

    @SerializedName("archived")
    var archived: Boolean=false

    @SerializedName("externalId")
    var externalId: String? = null

    @SerializedName("tenantId")
    var tenantId: String? = null

    @SerializedName("medicineId")
    var medicineId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("prn")
    var prn: Boolean=false

    @SerializedName("source")
    var source: SourceEnum? = null

    @SerializedName("discontinuedBy")
    var discontinuedBy: String? = null

    @SerializedName("discontinuedOn")
    var discontinuedOn: String? = null

    @SerializedName("assignerId")
    var assignerId: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("status")
    var status: StatusEnum? = null

    @SerializedName("scheduled")
    var scheduled: Boolean=false

    /**
     * The JSON key is singular "instruction" while the property is plural, so renaming the
     * property leaves the wire format unchanged but editing the annotation does not.
     */
    @SerializedName("instruction")
    var instructions: String? = null

    @SerializedName("reasonToDiscontinue")
    var reasonToDiscontinue: String? = null

    @SerializedName("permissions")
    var permissions: String? = null

    @SerializedName("reminders")
    var reminders: List<Reminder>? = null

    @SerializedName("notes")
    var notes: String? = null

    @SerializedName("toBeTakenTill")
    var toBeTakenTill: Long? = null

    @SerializedName("interventionId")
    var interventionId: String? = null

    @SerializedName("addedOn")
    var addedOn: Long? = null

    @SerializedName("createdOn")
    var createdOn: Long? = null

    @SerializedName("updatedOn")
    var updatedOn: Long? = null

    @SerializedName("careplanId")
    var careplanId: String? = null

    @SerializedName("shape")
    var shape: String? = null

    @SerializedName("applicationId")
    var applicationId: String? = null

    /**
     * Source of the medicine
     */
    @JsonAdapter(SourceEnum.Adapter::class)
    enum class SourceEnum(val value: String) : java.io.Serializable {
        /**
         * Matching in fromValue uses value, not the constant name, so changing a value string
         * changes which JSON text is accepted and written.
         */
        CAREPLAN("CAREPLAN"), OTHER("OTHER");

        /**
         * Returns the wire string, so string templates print the same text that goes into JSON.
         */
        override fun toString(): String {
            return value.toString()

        }

        companion object {
            /**
             * Does a linear, case-sensitive exact match over all constants; unknown text such as
             * "cAREPLAN" yields null instead of throwing.
             */
            fun fromValue(text: String): SourceEnum? {
                for (b in SourceEnum.values()) {
                    if (b.value == text) {
                        return b
                    }
                }
                return null
            }
        }

        class Adapter : TypeAdapter<SourceEnum>() {
            @Throws(IOException::class)
            override fun write(jsonWriter: JsonWriter, enumeration: SourceEnum) {
                // Writes the wire string, for example CAREPLAN becomes "CAREPLAN".
                jsonWriter.value(enumeration.value)
            }

            @Throws(IOException::class)
            override fun read(jsonReader: JsonReader): SourceEnum? {
                // Any string without a matching constant makes read return null, which leaves the
                // property null.
                val value = jsonReader.nextString()
                return SourceEnum.fromValue(value.toString())
            }
        }
    }


    /**
     * conclusion of medication description, [active | discontinued].
     */
    @JsonAdapter(StatusEnum.Adapter::class)
    enum class StatusEnum(val value: String) : java.io.Serializable {
        ACTIVE("ACTIVE"),
        DISCONTINUED("DISCONTINUED");

        override fun toString(): String {
            return value.toString()
        }

        companion object {
            /**
             * Follows the same exact, case-sensitive lookup as SourceEnum.fromValue: "ACTIVE"
             * gives ACTIVE and "active" gives null.
             */
            fun fromValue(text: String): StatusEnum? {
                for (b in StatusEnum.values()) {
                    if (b.value == text) {
                        return b
                    }
                }
                return null
            }
        }

        class Adapter : TypeAdapter<StatusEnum>() {
            @Throws(IOException::class)
            override fun write(jsonWriter: JsonWriter, enumeration: StatusEnum) {
                jsonWriter.value(enumeration.value)
            }

            @Throws(IOException::class)
            override fun read(jsonReader: JsonReader): StatusEnum? {
                // As with SourceEnum, an unknown status string comes back as null.
                val value = jsonReader.nextString()
                return StatusEnum.fromValue(value.toString())
            }
        }
    }

    /**
     * Sets createdOn on this same instance and returns it, so calls can be chained.
     */
    fun createdOn(createdOn: Long): UserMedicine {
        this.createdOn = createdOn
        return this
    }

}
