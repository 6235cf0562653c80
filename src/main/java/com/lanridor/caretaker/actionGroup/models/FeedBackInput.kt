package com.lanridor.caretaker.actionGroup.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One feedback question of an action item ("Boolean" or "Text" type) and the caretaker's answer,
 * kept in the item's parameters under "feedBackInput".
 */
@Parcelize
data class FeedBackInput(
        var label: String? = null,
        var type: String? = null,
        var value: String? = null
) : Parcelable
