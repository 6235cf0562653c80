/*
 * Describes a device model as a Room entity in the devicespecification table, keyed by its
 * non-null model string.
 */
package com.rentador.devices.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

 /**
  * Every other field may be null, and only pairStatus can be reassigned after construction.
  */
 @Entity(tableName = "devicespecification")
data class DeviceSpecification(
    val id : String?,
    val name : String?,
    val description : String?,
    val brandName : String?,
    val brandUrl : String?,
    val capabilities : ArrayList<String>?,
    @PrimaryKey
    val model : String,
    val imageUrl : String?,
    val toBePaired : Boolean?,
    var pairStatus : Boolean?
)
