/*
 * Collects feedback text and a contact phone, submits them through FeedBackPresenter, and on
 * success shows a toast and closes. The submit button checks the feedback field before the phone
 * field, so a form with both empty only warns about the feedback. Both checks sit behind the
 * shared 500 ms tap guard.
 */
package com.xys.mine.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.xys.mine.mvp.contract.FeedbackContract
import com.xys.mine.mvp.presenter.FeedBackPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.lastTime

class FeedbackActivity : BaseMvpActivity<FeedbackContract.View, FeedbackContract.Presenter>(), FeedbackContract.View {

    override fun createPresenter(): FeedbackContract.Presenter? {
        return FeedBackPresenter()
    }

    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_feed_back
    }


    override fun initData() {
        ImmersionBar.with(this).run {
            titleBar(findViewById<View>(R.id.toolbar))
            statusBarDarkFont(true, 0.2f)
            init()
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
        findViewById<TextView>(R.id.tvTitle).text = "反馈意见"
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                // TextUtils.isEmpty treats only a zero-length string as empty. Whitespace-only
                // input therefore passes both checks, and the phone number's format is not
                // checked.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.etFeedBack).text.toString())) {
                    ToastUtils.warning("请先添加反馈内容")
                } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPhone).text.toString())) {
                    ToastUtils.warning("请填写联系方式")
                } else {
                    // Arguments go in the order phone, feedback, then an empty string for the
                    // third parameter.
                    mPresenter?.getFeedback(
                        findViewById<EditText>(R.id.etPhone).text.toString(),
                        findViewById<EditText>(R.id.etFeedBack).text.toString(),
                        ""
                    )
                }
            }
            lastTime = currentTimeMillis
        }
    }

    /**
     * The list result is ignored; any successful reply closes the screen.
     */
    override fun showContent(string: List<String>) {
        ToastUtils.warning("提交成功")
        finish()
    }


}
