/*
 * Common bookkeeping fields that other classes can inherit, since the class is open.
 */
package com.rentador.android.vitals

import java.util.Calendar

/**
 * Both timestamps default to the current time in epoch milliseconds, each read separately at
 * construction; new instances start active, unarchived and not synced.
 */
open class BaseEntity (open var createdOn: Long = Calendar.getInstance().timeInMillis,
                       var updatedOn: Long = Calendar.getInstance().timeInMillis,
                       var tenantId: String? = null,
                       var applicationId: String? = null,
                       var externalId: String? = null,
                       var isActive :Boolean = true,
                       var isArchived :Boolean = false,
                       var isSync :Boolean = false)
