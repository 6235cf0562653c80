/*
 * Holds one filter option: its label, whether it is checked, and its timeline type.
 */
package com.lanridor.caretaker.timelineFilterPage

import client.timeLine.models.TimeLineItemType

data class TimelineFilterUIModel(val name: String, var checked: Boolean = false, val timelineType: TimeLineItemType)
