package com.talratra.axe.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talratra.axe.widget.MultipleStatusView

/**
 * initView runs once the view exists (requireView() works there). lazyLoad runs once per view,
 * the first time the fragment is resumed, not hidden and visible to the user, so fragments
 * switched by hide/show or paged in a ViewPager load only when first seen.
 */
abstract class BaseFragment : Fragment() {

    var mLayoutStatusView: MultipleStatusView? = null

    /**
     * Reset in onDestroyView, so a recreated view loads again.
     */
    private var isLoaded = false

    abstract fun attachLayoutRes(): Int

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        loadIfVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadIfVisible()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfVisible()
    }

    @Suppress("DEPRECATION")
    private fun loadIfVisible() {
        // All four conditions must hold. onResume, onHiddenChanged and setUserVisibleHint each
        // recheck, because any of them can be the last to turn true.
        if (!isLoaded && isResumed && !isHidden && userVisibleHint) {
            isLoaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A fragment kept in the back stack or a pager gets a new view later, and that view needs
        // its own lazyLoad.
        isLoaded = false
    }
}
