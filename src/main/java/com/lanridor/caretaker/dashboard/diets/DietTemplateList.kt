/*
 * Maps one diet template from JSON through Gson, holding DietMealPlan entries that in turn hold
 * DietMealNew meals, along with tenant, owner and timestamp fields.
 */
package com.lanridor.caretaker.dashboard.diets

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class DietTemplateList : Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("tenantId")
    var tenantId: String? = null

    /**
     * dietTitle reads the JSON key name.
     */
    @SerializedName("name")
    var dietTitle: String? = null

    /**
     * tagList arrives as a JSON object whose keys and values are both strings.
     */
    @SerializedName("tagList")
    var taglist: Map<String,String>? = null

    @SerializedName("mealPlanList")
    var meal: ArrayList<DietMealPlan>? = null

    /**
     * The four dates here are Long numbers, unlike the string start and end times in DietMealPlan.
     */
    @SerializedName("from")
    var fromDate: Long? = null

    @SerializedName("to")
    var toDate: Long? = null

    @SerializedName("createdOn")
    var createdOn: Long? = null

    @SerializedName("updatedOn")
    var updatedOn: Long? = null

    @SerializedName("ownerId")
    var ownerId: String? = null

    @SerializedName("ownerType")
    var ownerType: String? = null
}
