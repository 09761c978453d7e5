/*
 * Builds the screen for publishing a case: a title, the et_rs_nl field, a group chosen from a
 * two-column picker, and four text sections, each edited in CasesActivity. initView asks the
 * presenter for the group list, and showTeam fills the paired picker lists and builds the picker
 * once that data arrives. Each section row opens CasesActivity with its own request code and
 * current text, and onActivityResult stores the returned text in the matching field. The save
 * button checks the required fields and passes everything to the presenter, and showContent closes
 * the screen. Every click goes through the shared lastTime debounce.
 */
package com.xys.mine.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.xys.mine.enity.Depart
import com.xys.mine.mvp.contract.ReleaseContract
import com.xys.mine.mvp.presenter.ReleasePresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.enity.ColumnData
import com.talratra.axe.enity.FileData
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.isNull
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_release_cases.*
import org.jetbrains.anko.startActivityForResult

@Route(path = ARouterPath.APP_RELEASE_CASE)
class ReleaseCasesActivity : BaseMvpActivity<ReleaseContract.View, ReleaseContract.Presenter>(),
    ReleaseContract.View {
    /**
     * Supplies the ReleasePresenter that this screen calls through mPresenter for getGroupList and
     * getReleaseCase.
     */
    override fun createPresenter() = ReleasePresenter()

    /**
     * Null until showTeam builds it, so a tap on tv_select before the group list arrives does
     * nothing.
     */
    private var pvOptions: OptionsPickerView<Depart>? = null
    /**
     * Parallel lists filled by showTeam: index i of options1Items is a group and index i of
     * options2Items is that group's children, so the picker's (options1, option2) pair indexes
     * straight into options2Items.
     */
    private val options1Items: MutableList<Depart> = ArrayList()
    private val options2Items: MutableList<List<ColumnChild>> = ArrayList()
    /**
     * Section texts stay empty until CasesActivity returns one; each is handed back to
     * CasesActivity as its starting content and is sent unchanged on publish.
     */
    private var tvzhusu = ""
    private var tvbingshi = ""
    private var tvtige = ""
    private var tvsuifang = ""
    private var tvcopy = ""
    /**
     * These two are never set and are always sent as empty strings.
     */
    private val tvzhengduan = ""
    private val tvzhiliao = ""


    override fun attachLayoutRes(): Int = R.layout.activity_release_cases

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        // A tap counts only if more than 500 ms have passed since lastTime, a top-level value
        // shared by every handler that imports it. lastTime is updated even on a rejected tap, so
        // taps at 1000, 1300 and 1700 ms after a last tap at 0 pass only the first: the gaps of
        // 300 and 400 ms are both under 500.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) finish()
            lastTime = currentTimeMillis
        }
        findViewById<TextView>(R.id.tvTitle).text = "发布病例"
        val tvSave = findViewById<TextView>(R.id.tvSave)
        tvSave.visibility = View.VISIBLE
        tvSave.text = "发布"
        tvSave.setTextColor(Color.rgb(31,45,84))

    }

    override fun initView() {
        super.initView()

        // Requests the groups up front, because the picker only exists after the result reaches
        // showTeam.
        mPresenter?.getGroupList()

        tv_select.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) pvOptions?.show()
            lastTime = currentTimeMillis

        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) {
                // Required: tvzhusu must be non-empty and must not be only an HTML paragraph
                // holding a line break, and a title and a group must be present. The group sent is
                // the id in tv_select's tag, not the shown name, and the literal 1 is passed as
                // is.
                if (!isNull(tvzhusu) && !isNull(et_release_title.text.toString()) && !TextUtils.equals(tvzhusu , "<p><br></p>") && !isNull(tv_select.text.toString())) {
                    // 发布病例
                    mPresenter?.getReleaseCase(
                        et_release_title.text.toString(),
                        tv_select.tag.toString(),
                        1,
                        et_rs_nl.text.toString(),
                        tvzhusu,
                        tvbingshi,
                        tvtige,
                        tvcopy,
                        tvzhengduan,
                        tvzhiliao,
                        tvsuifang
                    )
                } else ToastUtils.warning("请填入必填项")
            }
            lastTime = currentTimeMillis
        }


        // Request codes 1000 to 1003 map to tvzhusu, tvbingshi, tvtige and tvcopy in
        // onActivityResult. The case_type label names the section, and case_type_content seeds the
        // editor with the current text.
        ly_case_zs.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) {
                startActivityForResult<CasesActivity>(1000, "case_type" to resources.getText(R.string.tv_rs_zhusu).toString(),
                    "case_type_content" to tvzhusu
                )
            }
            lastTime = currentTimeMillis
        }
        tv_case_bs.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) {
                startActivityForResult<CasesActivity>(1001, "case_type" to resources.getText(R.string.tv_rs_bscj).toString(),
                    "case_type_content" to tvbingshi)
            }
            lastTime = currentTimeMillis
        }
        tv_case_tg.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) {
                startActivityForResult<CasesActivity>(1002, "case_type" to resources.getText(R.string.tv_rs_jc).toString(),
                    "case_type_content" to tvtige)
            }
            lastTime = currentTimeMillis
        }
        tv_case_copy.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) {
                startActivityForResult<CasesActivity>(1003, "case_type" to resources.getText(R.string.tv_rs_fzhi).toString(),
                    "case_type_content" to tvcopy)
            }
            lastTime = currentTimeMillis
        }
    }

    /**
     * A publish success closes the screen and then shows the success toast.
     */
    override fun showContent() {
        finish()
        ToastUtils.warning("发布成功")
    }

    /**
     * Each ColumnData adds one first-column entry and its child list at the same index, which
     * keeps the two lists aligned before the picker is built.
     */
    override fun showTeam(columnData: List<ColumnData>) {

        columnData.forEach {
            options1Items.add(Depart(it.id, it.name))
            options2Items.add(it.child)

        }
        initOptionPicker()

    }

    private fun initOptionPicker() {

        // Shows the chosen child's name and stores its id in the tag that the save handler sends.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            tv_select?.text = options2Items[options1][option2].name
            tv_select.tag = options2Items[options1][option2].id

        })
            .setLayoutRes(R.layout.item_pop_depart) {
                // The custom layout supplies its own buttons: confirm calls returnData to deliver
                // the selection to the listener above before dismissing, while cancel only
                // dismisses.
                val tvCanel = it.findViewById<View>(R.id.tvCanel) as TextView
                val tvSure = it.findViewById<View>(R.id.tvSure) as TextView
                val tvSelect = it.findViewById<View>(R.id.tvSelect) as TextView
                tvSelect.text = "请选择小组"
                tvCanel.setOnClickListener { _ ->
                    pvOptions?.dismiss()
                }
                tvSure.setOnClickListener { _ ->
                    pvOptions?.returnData()
                    pvOptions?.dismiss()

                }
            }
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .isRestoreItem(true)
            .build<Depart>()
        // the second column holds ColumnChild items, passed through an unchecked cast
        @Suppress("UNCHECKED_CAST")
        pvOptions?.setPicker(options1Items, options2Items as MutableList<List<Depart>>)

    }


    override fun start() {
    }

    override fun showImg(fileData: FileData) {
    }

    /**
     * CasesActivity's save hands back the edited text; the request code tells which field it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val text = data?.getStringExtra("case_type_content")
        // A cancelled editor or a missing extra leaves the stored text as it was, and request
        // codes other than 1000 to 1003 change nothing.
        if (resultCode != RESULT_OK || text == null) return
        when (requestCode) {
            1000 -> tvzhusu = text
            1001 -> tvbingshi = text
            1002 -> tvtige = text
            1003 -> tvcopy = text
        }
    }
}
