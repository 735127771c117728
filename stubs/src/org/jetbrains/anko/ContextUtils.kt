// Stand-in for Anko's org.jetbrains.anko Context helpers (Anko is not served by any registry):
// windowManager (the WINDOW_SERVICE of a Context) and bundleOf (a Bundle from key/value pairs).
package org.jetbrains.anko

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import java.io.Serializable

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putSerializable(key, null)
            is Int -> bundle.putInt(key, value)
            is String -> bundle.putString(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle value for $key: ${value.javaClass.name}")
        }
    }
    return bundle
}
