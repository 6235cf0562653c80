/*
 * Holds one meal as Gson maps it from JSON: each field reads the key named in its annotation and
 * stays null when that key is missing.
 */
package com.lanridor.caretaker.dashboard.diets

import com.google.gson.annotations.SerializedName
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.DietListItem

import java.io.Serializable

class DietMealNew : Serializable, DietListItem {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("calories")
    var calories: String? = null

    @SerializedName("proteins")
    var proteins: String? = null

    @SerializedName("carbs")
    var carbs: String? = null

    @SerializedName("fat")
    var fat: String? = null

    @SerializedName("servingSize")
    var servingSize: String? = null

    /**
     * quantity is the only numeric field here, while calories and the other nutrient values stay
     * strings that callers must parse themselves.
     */
    @SerializedName("quantity")
    var quantity: Int? = null

    @SerializedName("id")
    var id: String? = null

}
