/*
 * States of a mark-all-read call: loading, success with the updated count, or an error message.
 */
package com.lanridor.caretaker.notifications

sealed class MarkAllReadResponse{
    data class Success(var updatedCount:Int):MarkAllReadResponse()
    data class Error(var message:String):MarkAllReadResponse()
    object IsLoading:MarkAllReadResponse()
}
