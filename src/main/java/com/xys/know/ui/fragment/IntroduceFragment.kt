/*
 * Shows one introduction text supplied when the fragment is created; getInstance stores it under
 * the "JS" argument key and initView reads it back into the tvIntroduce view.
 */
package com.xys.know.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xys.know.R
import com.talratra.axe.base.BaseFragment

class IntroduceFragment : BaseFragment() {

    override fun attachLayoutRes(): Int =  R.layout.fragment_introduce

    override fun initView(view: View) {
        // Null arguments leave the text null.
        requireView().findViewById<TextView>(R.id.tvIntroduce).text = arguments?.getString("JS")
    }

    override fun lazyLoad() {

    }

    companion object {
        fun getInstance(introduce: String): IntroduceFragment {
            val fragment = IntroduceFragment()
            val args = Bundle()
            args.putString("JS", introduce)
            fragment.arguments = args
            return fragment
        }
    }
}
