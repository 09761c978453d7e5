/*
 * Declares the feedback contract. The presenter submits a phone number, content and images, with
 * the images passed as one String, and the view receives a string list.
 */
package com.xys.mine.mvp.contract

import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface FeedbackContract {

    interface Presenter : IPresenter<View> {

        /**
         * 提交意见反馈
         */
        fun getFeedback(phone: String,
                        content: String,
                        images: String)

    }


    interface View : IView {

        /**
         * 显示内容
         * @param string List<String>
         */
        fun showContent(string: List<String>)

    }
}
