/*
 * Presenter contract: bound to a view, later released from it.
 */
package com.talratra.axe.mvp

interface IPresenter<in V : IView> {
    fun attachView(mRootView: V)
    fun detachView()
}
