/*
 * Small view helpers: a debounced click listener, a filter that drops typed spaces, phone and
 * null-text checks, and a hook that re-enables a button as text changes.
 */
package com.talratra.axe.utils

import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.talratra.axe.widget.DefaultTextWatcher
import java.util.regex.Pattern

/**
 * 交互样式
 */
var lastTime = 0L

fun View.setSingleClick(onclick: (v: View) -> Unit) {
    setOnClickListener {
        val time = System.currentTimeMillis()
        // lastTime is shared by every view and updates even on dropped clicks: clicks at 1000,
        // 1300 and 1700 ms run only the first, since each gap is under 500.
        if (time - lastTime > 500) {
            onclick(it)
        }
        lastTime = time
    }
}

/**
 * 禁止编辑框 空格输入
 */
fun setEditTextSpace(editText: EditText) {// 过滤空格
    val filter = InputFilter { source, start, end, dest, dstart, dend -> if (" " == source) "" else null }
    val oldFilters: Array<InputFilter> = editText.filters
    // The new filter is appended, so existing filters such as a length limit stay in place.
    val newFilters: Array<InputFilter?> = arrayOfNulls(
        oldFilters.size + 1
    )
    if (oldFilters.size > 0) {
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.size)
    }
    newFilters[newFilters.size - 1] = filter
    editText.filters = newFilters
}

// 是否手机号码
fun isPhone(phone: String): Boolean {
    if (phone.isEmpty()) return false
    // Eleven digits starting with 1; matches needs the whole string, so 13800000000 passes and a
    // ten-digit number fails.
    val mobileRegex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}$"
    return Pattern.compile(mobileRegex).matcher(phone).matches()
}

fun isNull(str: String?): Boolean {
    if (TextUtils.isEmpty(str)) {
        return true
    }
    if ("null" == str) {
        return true
    }
    return if (str == null) {
        true
    } else "" == str
}

/**
 * 按钮是否可点击
 */
fun Button.enable(editText: EditText, method: () -> Boolean) {
    editText.addTextChangedListener(object : DefaultTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            this@enable.isEnabled = method()
        }
    })
}
