/*
 * Collects the certification form and sends it through the presenter. start loads the department
 * and title lists into two option pickers, and picking a row stores its id next to the label
 * shown. The certificate image is picked and uploaded, and its returned id is stored in
 * qualifications. Submit is sent only when name, hospital, department, title and that id are all
 * set, and a successful submit closes the screen.
 */
package com.xys.mine.ui.activity

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.xys.mine.enity.Child
import com.xys.mine.enity.Depart
import com.xys.mine.enity.DepartResBody
import com.xys.mine.enity.Pro
import com.xys.mine.mvp.contract.CertificationContract
import com.xys.mine.mvp.presenter.CertificationPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.FileData
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.pickImage
import com.talratra.axe.utils.pickedImagePart
import com.talratra.axe.utils.isNull
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_certification.*

/**
 * Doctor certification: name, sex, hospital, department and title pickers, certificate type and
 * image. The image is uploaded first and sent by its file id.
 */
class CertificationActivity : BaseMvpActivity<CertificationContract.View, CertificationContract.Presenter>(),
    CertificationContract.View {

    override fun createPresenter(): CertificationContract.Presenter = CertificationPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_certification

    private var departOptions: OptionsPickerView<IPickerViewData>? = null
    private var proOptions: OptionsPickerView<IPickerViewData>? = null
    private val departItems: MutableList<Depart> = ArrayList()
    private val childItems: MutableList<List<Child>> = ArrayList()
    private val proItems: MutableList<Pro> = ArrayList()
    // 0 means nothing has been picked yet; submit checks for it.
    private var departmentId = 0
    private var professionalId = 0
    // Set only by showFile after an upload succeeds.
    private var qualifications: Int? = null

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarDarkFont(true, 0.2f)
            .init()
        tvTitle.text = "医师认证"
        imgBack.setOnClickListener {
            // Taps within 500 ms of the last recorded tap are ignored. The time is recorded on
            // every tap, even an ignored one, and lastTime is shared with the other screens that
            // import it.
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
        // The mobile number comes from the launching intent and is sent back unchanged on submit.
        tvMobile.text = intent.getStringExtra("mobile")
    }

    override fun initView() {
        // Must run first: it creates and attaches the presenter used below.
        super.initView()
        tvDepart.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                departOptions?.show()
            }
            lastTime = currentTimeMillis
        }
        tvPro.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                proOptions?.show()
            }
            lastTime = currentTimeMillis
        }
        imgCertificate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                pickImage()
            }
            lastTime = currentTimeMillis
        }
        btnSubmit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                if (!isNull(etRealName.text.toString().trim()) && !isNull(etHospital.text.toString().trim())
                    && departmentId != 0 && professionalId != 0 && qualifications != null) {
                    // Sex is 2 when the woman button is checked, otherwise 1; the certificate type
                    // is likewise 2 for rbPractice, otherwise 1.
                    mPresenter?.getCertification(
                        etRealName.text.toString(),
                        if (rbWoman.isChecked) 2 else 1,
                        tvMobile.text.toString(),
                        etHospital.text.toString(),
                        departmentId,
                        professionalId,
                        if (rbPractice.isChecked) 2 else 1,
                        qualifications,
                        null
                    )
                } else ToastUtils.warning("请填入必填项")
            }
            lastTime = currentTimeMillis
        }
    }

    override fun start() {
        // BaseActivity also reruns this when the network returns, so showDepart must cope with
        // being called again.
        mPresenter?.getDepartment()
    }

    /**
     * Refills both pickers; a department without sub-departments is chosen itself.
     */
    override fun showDepart(departResBody: DepartResBody?) {
        // Cleared first so a repeated load replaces the lists rather than appending to them.
        departItems.clear()
        childItems.clear()
        proItems.clear()
        departResBody?.depart_list?.forEach {
            departItems.add(it)
            // A null child list becomes empty, so childItems stays index-aligned with departItems.
            childItems.add(it.child ?: listOf())
        }
        departResBody?.pro_list?.let { proItems.addAll(it) }
        // options1 is the department column and option2 the sub-department column; for example,
        // picking department 3, which has children, reads childItems[3][option2].
        departOptions = buildPicker("请选择科室", OnOptionsSelectListener { options1, option2, _, _ ->
            if (childItems[options1].isEmpty()) {
                tvDepart.text = departItems[options1].name
                departmentId = departItems[options1].id
            } else {
                tvDepart.text = childItems[options1][option2].name
                departmentId = childItems[options1][option2].id
            }
        })
        // toList passes copies, so later clears of these lists do not change what the picker
        // holds.
        departOptions?.setPicker(departItems.toList(), childItems.toList())
        proOptions = buildPicker("请选择职称", OnOptionsSelectListener { options1, _, _, _ ->
            tvPro.text = proItems[options1].name
            professionalId = proItems[options1].id
        })
        // A null second list gives a single-column picker.
        proOptions?.setPicker(proItems.toList(), null)
    }

    private fun buildPicker(title: String, listener: OnOptionsSelectListener): OptionsPickerView<IPickerViewData> {
        // lateinit lets the button handlers refer to the picker before build returns; they run
        // only on click, after the assignment.
        lateinit var picker: OptionsPickerView<IPickerViewData>
        picker = OptionsPickerBuilder(this, listener)
            .setLayoutRes(R.layout.item_pop_depart) {
                it.findViewById<TextView>(R.id.tvSelect).text = title
                it.findViewById<TextView>(R.id.tvCanel).setOnClickListener { _ ->
                    picker.dismiss()
                }
                // returnData hands the wheel positions to the listener before the popup closes.
                it.findViewById<TextView>(R.id.tvSure).setOnClickListener { _ ->
                    picker.returnData()
                    picker.dismiss()
                }
            }
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .isRestoreItem(true)
            .build<IPickerViewData>()
        return picker
    }

    /**
     * The picked certificate is sent as the multipart part "file".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Yields null for other request codes or a cancelled pick, so nothing is uploaded then.
        pickedImagePart(requestCode, resultCode, data)?.let { mPresenter?.getUploadImage(it) }
    }

    override fun showFile(fileData: FileData?) {
        fileData?.let {
            // Storing the id is what lets the submit check pass.
            qualifications = it.id
            GlideUtils.loadImage(this, it.preview_url, imgCertificate)
        }
    }

    override fun showContent(s: List<String>) {
        // The returned list is not used; any success ends the screen.
        ToastUtils.warning("提交成功，请等待审核")
        finish()
    }
}
