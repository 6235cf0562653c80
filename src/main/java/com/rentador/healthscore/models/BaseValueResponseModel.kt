/*
 * Gson fills these fields by their serialized names; when a field is absent from the JSON,
 * baseValue and message stay null and valid stays false.
 */
package com.rentador.healthscore.models

import com.google.gson.annotations.SerializedName

data class BaseValueResponseModel(
        @SerializedName("baseValue")
        var baseValue:String?=null,
        @SerializedName("message")
        var message:String?=null,
        @SerializedName("valid")
        var valid:Boolean=false
)
