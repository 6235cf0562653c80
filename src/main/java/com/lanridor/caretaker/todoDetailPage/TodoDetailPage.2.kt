package com.lanridor.caretaker.todoDetailPage

import android.content.Context
import com.lanridor.caretaker.timeline.ActionItemTimeLineUIModel
import org.jetbrains.anko.startActivity

/**
 * Opens the detail page with only an id, so the page has to load the item itself.
 */
fun Context.gotoTodoDetailPage(actionItemId: String){
    startActivity<TodoDetailPage>(
        ACTION_ITEM_ID_KEY to actionItemId)
}

/**
 * Opens the detail page with an item that is already loaded, so no fetch is needed.
 */
fun Context.gotoTodoDetailPage(actionItem: ActionItemTimeLineUIModel){
    startActivity<TodoDetailPage>(
        ACTION_ITEM_DETAIL_KEY to actionItem)
}

const val ACTION_ITEM_DETAIL_KEY = "com.package.todoDetailpage.ActionItemDetail"
const val ACTION_ITEM_ID_KEY = "ACTION_ITEM_ID"
