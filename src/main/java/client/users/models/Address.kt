/*
 * Holds a postal address with optional location fields for Gson. Each field is nullable and
 * defaults to null, so keys absent from the JSON stay null, and the all-default constructor lets
 * Gson build it without arguments.
 */
package client.users.models

import com.google.gson.annotations.SerializedName

data class Address(
    @field:SerializedName("line1")
    var line1: String? = null,
    @field:SerializedName("line2")
    var line2: String? = null,
    @field:SerializedName("city")
    var city: String? = null,
    @field:SerializedName("state")
    var state: String? = null,
    @field:SerializedName("country")
    var country: String? = null,
    @field:SerializedName("pin")
    var pin: String? = null,
    @field:SerializedName("lat")
    var lat: String? = null,
    @field:SerializedName("lng")
    var lng: String? = null,
    @field:SerializedName("location")
    var location: String? = null
)
