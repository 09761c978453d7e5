/*
 * Switches between the XML content and a single status message. Each status method hides every
 * child except the status text and sets its message; showContent reverses that. The status text is
 * added on first use, so it ends up last and is drawn over the content.
 */
package com.talratra.axe.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Wraps the content child declared in XML. Loading, empty, error and no-network are shown as one
 * centred text over the hidden content.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val statusText = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        textSize = 14f
        visibility = View.GONE
    }

    fun showLoading() = showStatus("加载中...")

    fun showEmpty() = showStatus("暂无数据")

    fun showError() = showStatus("加载失败")

    fun showNoNetwork() = showStatus("网络不可用，请检查网络设置")

    fun showContent() {
        setContentVisibility(View.VISIBLE)
        statusText.visibility = View.GONE
    }

    private fun showStatus(text: String) {
        if (statusText.parent == null) {
            // Added only on the first call; later calls reuse the same view.
            addView(statusText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        setContentVisibility(View.GONE)
        statusText.text = text
        statusText.visibility = View.VISIBLE
    }

    private fun setContentVisibility(visibility: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The identity check skips the status view so it is not hidden along with the content.
            if (child !== statusText) child.visibility = visibility
        }
    }
}
