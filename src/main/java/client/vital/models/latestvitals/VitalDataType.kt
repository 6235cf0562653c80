/*
 * Lists the value types a vital can hold; Gson maps each one from the JSON string of the same
 * name.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

enum class VitalDataType(value: String) {
    @SerializedName("DECIMAL")
    DECIMAL("DECIMAL"),

    @SerializedName("STRING")
    STRING("STRING"),

    @SerializedName("INTEGER")
    INTEGER("INTEGER")

}
