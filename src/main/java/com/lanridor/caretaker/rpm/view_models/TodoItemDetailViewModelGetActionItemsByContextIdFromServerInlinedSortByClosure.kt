/*
 * Sorts RpmHistoryUIModel entries in ascending order of their order field.
 */
package com.lanridor.caretaker.rpm.view_models

import com.lanridor.caretaker.rpm.models.RpmHistoryUIModel

import java.util.Comparator

import kotlin.comparisons.compareValues

class TodoItemDetailViewModelGetActionItemsByContextIdFromServerInlinedSortByClosure<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        // Both arguments must be RpmHistoryUIModel or the cast throws ClassCastException; equal
        // orders compare as zero.
        return compareValues((a as RpmHistoryUIModel).order, (b as RpmHistoryUIModel).order);
    }

}
