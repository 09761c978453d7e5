/*
 * Declares the web-content contract. The about, privacy and message-detail requests all deliver
 * AboutData to the single showContent callback, so the argument type does not tell the view which
 * request produced it.
 */
package com.xys.mine.mvp.contract

import com.talratra.axe.enity.AboutData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface WebContract {

    interface Presenter : IPresenter<View> {

        /**
         * 关于我们
         */
        fun getAbout()

        /**
         * 隐私政策
         */
        fun getPrivacy()

        /**
         * 查询消息详情
         */
        fun getMessageDetails(msgId: Int)
    }


    interface View : IView {

        /**
         * 加载成功显示内容
         */
        fun showContent(aboutData: AboutData)

    }
}
