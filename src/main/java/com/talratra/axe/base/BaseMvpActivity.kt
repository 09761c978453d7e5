package com.talratra.axe.base

import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView
import com.talratra.axe.utils.ToastUtils

/**
 * The presenter is created and attached in initView (subclasses call super.initView()) and
 * detached in onDestroy. Screens show their own loading state through mLayoutStatusView, so
 * showLoading and hideLoading do nothing here.
 */
abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : BaseActivity(), IView {

    protected var mPresenter: P? = null

    protected abstract fun createPresenter(): P?

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        // Created here rather than in onCreate, so it exists before start() runs. Overrides of
        // initView must call super first or mPresenter stays null.
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching runs the model's onDetach and drops both references.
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
