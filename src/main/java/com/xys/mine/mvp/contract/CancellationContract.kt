/*
 * Declares the account-cancellation contract. The presenter sends a cancellation request carrying
 * the user's password, and the view receives the resulting list of strings.
 */
package com.xys.mine.mvp.contract

import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface CancellationContract {

    interface Presenter : IPresenter<View> {

        /**
         * 注销账号
         * @param userPass String
         */
        fun getCancelUser(userPass: String)

    }


    interface View : IView {

        /**
         * 显示内容
         * @param s List<String>
         */
        fun showContent(s: List<String>)

    }
}
