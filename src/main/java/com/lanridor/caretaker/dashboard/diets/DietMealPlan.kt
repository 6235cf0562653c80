/*
 * Describes one named part of a diet, with its own calories, start and end times, and the list of
 * meals it contains, all filled by Gson.
 */
package com.lanridor.caretaker.dashboard.diets

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class DietMealPlan : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("calories")
    var calories: String? = null

    @SerializedName("dietId")
    var dietId: String? = null

    @SerializedName("startTime")
    var startTime: String? = null

    @SerializedName("endTime")
    var endTime: String? = null

    @SerializedName("tagId")
    var tagId: String? = null

    /**
     * The JSON key is mealPlans but the property is meals, because the annotation alone decides
     * which key is read.
     */
    @SerializedName("mealPlans")
    var meals: ArrayList<DietMealNew>? = null
}
