/*
 * Gives each fragment view its own presenter. initView creates and attaches one, and onDestroyView
 * detaches and drops it, so a recreated view gets a fresh presenter and model. Errors become error
 * toasts and other messages become info toasts.
 */
package com.talratra.axe.base

import android.view.View
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView
import com.talratra.axe.utils.ToastUtils

/**
 * The presenter is created and attached in initView (subclasses call super.initView(view)) and
 * detached with the view.
 */
abstract class BaseMvpFragment<V : IView, P : IPresenter<V>> : BaseFragment(), IView {

    protected var mPresenter: P? = null

    protected abstract fun createPresenter(): P?

    @Suppress("UNCHECKED_CAST")
    override fun initView(view: View) {
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching disposes the model's running requests before the reference is cleared.
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(errorMsg: String) {
        ToastUtils.error(errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        ToastUtils.info(msg)
    }
}
