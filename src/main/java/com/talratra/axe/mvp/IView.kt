/*
 * Callbacks a screen implements for loading state and messages.
 */
package com.talratra.axe.mvp

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorMsg: String)
    fun showDefaultMsg(msg: String)
}
