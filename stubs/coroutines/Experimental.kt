/*
 * Stand-in for kotlinx.coroutines.experimental (0.30.x), which no Kotlin that compiles this code can use:
 * the calls that the app makes, handed on to kotlinx-coroutines 1.6.4.
 */
@file:Suppress("unused")
package kotlinx.coroutines.experimental

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async as async164
import kotlinx.coroutines.launch as launch164

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias Job = kotlinx.coroutines.Job
typealias CoroutineName = kotlinx.coroutines.CoroutineName

val DefaultDispatcher: CoroutineContext = Dispatchers.Default
val CommonPool: CoroutineContext = Dispatchers.Default

/** 1.6.4's Job() is a CompletableJob; the app assigns launch results to the same variable. */
fun Job(parent: Job? = null): Job = kotlinx.coroutines.Job(parent)

/** Top level: a new coroutine with no parent, as 0.30's launch. */
fun launch(context: CoroutineContext = DefaultDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch164(context, block = block)

fun <T> async(context: CoroutineContext = DefaultDispatcher, block: suspend CoroutineScope.() -> T): kotlinx.coroutines.Deferred<T> =
        GlobalScope.async164(context, block = block)

/** Inside a coroutine: a child that inherits its context. */
fun CoroutineScope.launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        launch164(context, block = block)

fun <T> CoroutineScope.async(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): kotlinx.coroutines.Deferred<T> =
        async164(context, block = block)

suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

suspend fun delay(time: Long) = kotlinx.coroutines.delay(time)

/** 0.30's CoroutineScope.isActive: false once the coroutine's job is cancelled. */
val CoroutineScope.isActive: Boolean get() = coroutineContext[kotlinx.coroutines.Job]?.isActive ?: true

/** Marker that the Retrofit coroutines adapter loads; no API of the app returns it. */
interface Deferred<out T>
