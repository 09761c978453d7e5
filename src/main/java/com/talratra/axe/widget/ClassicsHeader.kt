/*
 * Minimal refresh header for SmartRefreshLayout: a centred grey label with fixed text.
 */
package com.talratra.axe.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * Pull-to-refresh header: one text label.
 */
class ClassicsHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshHeader {

    init {
        gravity = Gravity.CENTER
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding above and below.
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            text = "下拉刷新"
            setTextColor(Color.GRAY)
            setPadding(0, padding, 0, padding)
        })
    }

    /**
     * The layout itself serves as the header view.
     */
    override fun getView(): View = this
}
