package com.talratra.axe.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the model's subscriptions; onDetach disposes every request still running.
 */
abstract class BaseModel : IModel {

    private val mCompositeDisposable = CompositeDisposable()

    override fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onDetach() {
        // clear rather than dispose, so the composite still accepts requests added later.
        mCompositeDisposable.clear()
    }
}
