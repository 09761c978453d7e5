/*
 * Edits the profile passed in through the intent and saves it through the presenter. initData
 * fills the fields from the extras, and initView wires avatar picking, the security screen and
 * save. A picked avatar is uploaded, its id is kept in avatarId and the new image is shown. Save
 * sends the nickname, that id and sex, and a successful save closes the screen.
 */
package com.xys.mine.ui.activity

import android.content.Intent
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.xys.mine.mvp.contract.SetContract
import com.xys.mine.mvp.presenter.SetPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.FileData
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.pickImage
import com.talratra.axe.utils.pickedImagePart
import com.talratra.axe.utils.isNull
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_set.*
import org.jetbrains.anko.startActivity

/**
 * Profile settings: nickname, sex (1 man, 2 woman, 0 unset) and avatar; the avatar is uploaded
 * first and saved by the returned file id.
 */
class SetActivity : BaseMvpActivity<SetContract.View, SetContract.Presenter>(), SetContract.View {

    override fun createPresenter(): SetContract.Presenter = SetPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_set

    /**
     * Id of the uploaded avatar; null keeps the current one.
     */
    private var avatarId: Int? = null

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarDarkFont(true, 0.2f)
            .init()
        tvTitle.text = "个人设置"
        tvSave.visibility = View.VISIBLE
        tvSave.text = "保存"
        imgBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Same 500 ms tap filter as the other buttons, using the shared lastTime.
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
        etNickName.setText(intent.getStringExtra("nickName"))
        // Any other sex value, including the 0 default for a missing extra, leaves both buttons
        // unchecked.
        when (intent.getIntExtra("sex", 0)) {
            1 -> rbMan.isChecked = true
            2 -> rbWoman.isChecked = true
        }
        tvPhone.text = intent.getStringExtra("phone")
        // A missing avatar_url is passed as an empty string.
        GlideUtils.loadImageHead(this, intent.getStringExtra("avatar_url") ?: "", imgHead)
    }

    override fun initView() {
        // Creates and attaches the presenter before the listeners that use it.
        super.initView()
        rlHead.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                pickImage()
            }
            lastTime = currentTimeMillis
        }
        rlSecurity.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                startActivity<SecurityActivity>()
            }
            lastTime = currentTimeMillis
        }
        tvSave.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                // Checked on the trimmed text, so a blank nickname is refused.
                if (isNull(etNickName.text.toString().trim())) {
                    ToastUtils.warning("请输入昵称")
                } else {
                    // Neither button checked sends 0.
                    val sex = when {
                        rbMan.isChecked -> 1
                        rbWoman.isChecked -> 2
                        else -> 0
                    }
                    // avatarId is null unless an upload has succeeded since this screen opened.
                    mPresenter?.getSaveInfo(etNickName.text.toString(), avatarId, sex)
                }
            }
            lastTime = currentTimeMillis
        }
    }

    /**
     * Empty, so a regained network reloads nothing here.
     */
    override fun start() {
    }

    /**
     * The picked image is sent as the multipart part "file".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code yields null and no upload.
        pickedImagePart(requestCode, resultCode, data)?.let { mPresenter?.getUploadImage(it) }
    }

    override fun showFile(fileData: FileData?) {
        fileData?.let {
            avatarId = it.id
            GlideUtils.loadImageHead(this, it.preview_url, imgHead)
        }
    }

    override fun showContent() {
        ToastUtils.warning("保存成功")
        // Closes the screen once the presenter reports the save succeeded.
        finish()
    }
}
