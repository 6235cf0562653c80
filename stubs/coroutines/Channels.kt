/*
 * Stand-in for kotlinx.coroutines.experimental.channels (0.30.x): actor and the offer call, handed on to 1.6.4.
 */
@file:Suppress("unused")
@file:OptIn(kotlinx.coroutines.ObsoleteCoroutinesApi::class)
package kotlinx.coroutines.experimental.channels

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.actor as actor164
import kotlinx.coroutines.experimental.DefaultDispatcher

typealias Channel<E> = kotlinx.coroutines.channels.Channel<E>

interface SendChannel<in E> {
    fun offer(element: E): Boolean
}

fun <E> actor(context: CoroutineContext = DefaultDispatcher, capacity: Int = 0, block: suspend ActorScope<E>.() -> Unit): SendChannel<E> {
    val channel = GlobalScope.actor164(context, capacity, block = block)
    return object : SendChannel<E> {
        // A closed channel gives false here, while the library's offer throws instead.
        override fun offer(element: E) = channel.trySend(element).isSuccess
    }
}
