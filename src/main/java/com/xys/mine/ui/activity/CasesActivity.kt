package com.xys.mine.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.talratra.axe.base.BaseActivity
import com.talratra.axe.utils.lastTime

class CasesActivity : BaseActivity() {
    private var webHtml: String? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_cases
    }

    override fun initData() {
        ImmersionBar.with(this).run {
            titleBar(R.id.toolbar)
            statusBarDarkFont(true, 0.2f)
            init()
        }
        // The title comes from the "case_type" extra; if it is absent the title is null and shows
        // as empty.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("case_type")
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
        // The save button is shown here only; it has no click listener yet, so tapping it does
        // nothing.
        findViewById<TextView>(R.id.tvSave).run {
            visibility = View.VISIBLE
            text = "保存"
            // rgb(0x1F, 0x2D, 0x54) is 31, 45, 84.
            setTextColor(Color.rgb(0x1F, 0x2D, 0x54))
        }
    }

    override fun initView() {

    }


    override fun start() {
    }

}
