/*
 * A reminder time plus per-day flags. timeOfDay returns this so calls can be chained, and no
 * setter is shown for activeDays.
 */
package client.medicines.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Reminder : Serializable {
    @SerializedName("activeDays")
    private var activeDays : List<Boolean>? = null


    @SerializedName("timeOfDay")
    private var timeOfDay  : String?        = null


    fun timeOfDay(timeOfDay: String): Reminder {
        this.timeOfDay = timeOfDay
        return this
    }
}
