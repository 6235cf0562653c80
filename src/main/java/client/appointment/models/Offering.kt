/*
 * Gson-mapped record of a billable offering, holding identity and audit fields, pricing amounts
 * and the taxes applied. Every property is nullable and every amount is an Int.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

/**
 * A data class, so equality compares all eighteen properties, including taxApplied element by
 * element. No relation between quantity, unitPrice, totalTax and totalAmount is checked; each
 * value is kept as received.
 */
data class Offering(
    @SerializedName("createdOn") val createdOn: Long?,
    @SerializedName("updatedOn") val updatedOn: Long?,
    @SerializedName("tenantId") val tenantId: String?,
    @SerializedName("applicationId") val applicationId: String?,
    @SerializedName("archived") val archived: Boolean?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("taxApplied") val taxApplied: List<TaxApplied?>?,
    @SerializedName("discountApplied") val discountApplied: Int?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("totalAmount") val totalAmount: Int?,
    @SerializedName("unitPrice") val unitPrice: Int?,
    @SerializedName("totalTax") val totalTax: Int?,
    @SerializedName("serviceable") val serviceable: Boolean?
)
