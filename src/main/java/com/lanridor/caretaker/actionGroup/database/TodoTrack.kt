/*
 * One stored row per contextId, with start and last update times, a status code, its action item
 * ids kept as a JSON list, and a total duration.
 */
package com.lanridor.caretaker.actionGroup.database

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.util.ArrayList

@Entity(tableName = "TodoTrack")
data class TodoTrack(@PrimaryKey var contextId: String,
                     var startTime: Long,
                     var lastUpdated: Long,
                     var status: Int,
                     var actionItemIdList: ArrayList<String>,
                     var totalDuration: Long)
