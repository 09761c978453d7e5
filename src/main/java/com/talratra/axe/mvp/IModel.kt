/*
 * Model side of MVP: collects request subscriptions and releases them on detach.
 */
package com.talratra.axe.mvp

import io.reactivex.disposables.Disposable

interface IModel {
    fun addDisposable(disposable: Disposable)
    fun onDetach()
}
