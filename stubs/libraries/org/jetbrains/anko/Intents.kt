/*
 * Stand-in for Anko commons' intent helpers (org.jetbrains.anko:anko-commons is not served by the Maven registry here).
 * Holds only what the app calls: Context.startActivity<T>(pairs) and Activity.startActivityForResult<T>(code, pairs).
 * Both start T with the pairs as intent extras; the values the app passes are String, String?, Boolean and Parcelable models.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(intentWithExtras(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(intentWithExtras(this, T::class.java, params), requestCode)

@PublishedApi
internal fun intentWithExtras(context: Context, target: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, target)
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as String?)
            is String -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key: ${value.javaClass.name} is neither Parcelable nor Serializable")
        }
    }
    return intent
}
