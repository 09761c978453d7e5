// Stand-in for anko-commons: startActivity / startActivityForResult with extras given as pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(createIntent(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        startActivityForResult(createIntent(this, T::class.java, params), requestCode)

/** Puts each extra by its value type; callers pass Int and String values. */
fun createIntent(context: Context, clazz: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, clazz)
    for ((key, value) in params) {
        // Anko accepts many more types, but here a non-Int value must be a String.
        when (value) {
            is Int -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value as String?)
        }
    }
    return intent
}
