/*
 * Models a Serializable medication dose with quantity, unit, schedule and dosage form, where the
 * form enum has its own Gson adapter. Writing the form emits its value string. Reading looks that
 * string up and yields null for an unknown form instead of throwing.
 */
package client.medicines.models

import client.appointment.models.Schedule
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.Serializable

class Dosage : Serializable {
    @SerializedName("quantity")
    var quantity: String? = null

    @SerializedName("schedule")
    var schedule: Schedule? = null

    @SerializedName("type")
    var type: TypeEnum? = null

    @SerializedName("unit")
    var unit: String? = null

    @JsonAdapter(TypeEnum.Adapter::class)
    enum class TypeEnum(val value: String) : Serializable  {
        /**
         * Each constant's value equals its name, and that string is what appears in the JSON.
         */
        TABLET("TABLET"), CAPSULE("CAPSULE"), SYRUP("SYRUP"), CREAM("CREAM"), OINTMENT("OINTMENT"), SPRAY("SPRAY"), INJECTION("INJECTION");
        override fun toString(): String {
            return value.toString()
        }

        class Adapter : TypeAdapter<TypeEnum>() {
            @Throws(IOException::class)
            override fun write(jsonWriter: JsonWriter, enumeration: TypeEnum) {
                jsonWriter.value(enumeration.value)
            }

            @Throws(IOException::class)
            override fun read(jsonReader: JsonReader): TypeEnum? {
                val value = jsonReader.nextString()
                return TypeEnum.fromValue((value.toString()))
            }
        }

        companion object {
            /**
             * Linear scan with an exact, case-sensitive match, so "tablet" returns null.
             */
            fun fromValue(text: String): TypeEnum? {
                for (te in TypeEnum.values()) {
                    if (te.value == text) {
                        return te
                    }
                }
                return null
            }
        }

    }

}
