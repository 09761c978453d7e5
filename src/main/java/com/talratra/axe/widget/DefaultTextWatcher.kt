package com.talratra.axe.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty bodies, so a caller overrides only what it needs.
 */
open class DefaultTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Subclass with object : DefaultTextWatcher() and override only the callbacks needed.
     */
    override fun afterTextChanged(s: Editable?) {}
}
