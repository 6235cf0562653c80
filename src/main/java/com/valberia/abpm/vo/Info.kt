/*
 * Record counts from an Info entry. TotalCount and NotUpload stay null when the JSON omits them.
 */
package com.valberia.abpm.vo

import com.google.gson.annotations.SerializedName

data class Info(

        @field:SerializedName("TotalCount")
        var totalCount: Int? = null,

        @field:SerializedName("NotUpload")
        var notUpload: Int? = null
)
