/*
 * Edits one block of free text for a caller that waits for a result. The title and starting text
 * arrive as the extras case_type and case_type_content. Save returns the edited text under
 * case_type_content and then closes.
 */
package com.xys.mine.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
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
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("case_type")
        // Leaving through the back icon sets no result, so the caller receives RESULT_CANCELED and
        // keeps its old text.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
        // Save hands the edited text back to ReleaseCasesActivity under "case_type_content".
        findViewById<TextView>(R.id.tvSave).run {
            visibility = View.VISIBLE
            text = "保存"
            setTextColor(Color.rgb(0x1F, 0x2D, 0x54))
            setOnClickListener {
                // The text is read when Save is tapped, so it includes every edit made since
                // initView filled the field.
                setResult(RESULT_OK, Intent().putExtra("case_type_content", this@CasesActivity.findViewById<EditText>(R.id.etContent).text.toString()))
                finish()
            }
        }
    }

    override fun initView() {
        // A missing extra gives null, which the field shows as empty.
        findViewById<EditText>(R.id.etContent).setText(intent.getStringExtra("case_type_content"))
    }


    override fun start() {
    }

}
