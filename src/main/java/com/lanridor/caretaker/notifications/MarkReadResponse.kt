/*
 * States of marking one notification read: loading, success carrying its id, or an error message.
 */
package com.lanridor.caretaker.notifications

sealed class MarkReadResponse{
    data class Success(var notificationId:String):MarkReadResponse()
    data class Error(var message:String):MarkReadResponse()
    object IsLoading:MarkReadResponse()
}
