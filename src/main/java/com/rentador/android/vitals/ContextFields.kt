/*
 * Holds a nullable list of the forms library's fields, not this package's own Field type.
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Entity

@Entity
data class ContextFields(
    var fields: List<client.forms.models.Field>?
)
