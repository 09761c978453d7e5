package com.talratra.axe.mvp

/**
 * The model is created when a view attaches and released with it on detach.
 */
abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {

    protected var mModel: M? = null
    protected var mView: V? = null

    protected abstract fun createModel(): M?

    override fun attachView(mRootView: V) {
        mView = mRootView
        // Each attach builds a new model and detachView releases it, so a model never outlives its
        // view.
        mModel = createModel()
    }

    override fun detachView() {
        mModel?.onDetach()
        mModel = null
        mView = null
    }
}
