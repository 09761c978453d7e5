/*
 * Declares the message-list contract. The presenter asks for a page by number only, and the view
 * receives that page as a list of MessageData.
 */
package com.xys.mine.mvp.contract

import com.talratra.axe.enity.MessageData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface MessageContract {

    interface Presenter : IPresenter<View> {

        /**
         * 获取消息列表
         * @param page Int
         */
        fun getMessage(page: Int)

    }


    interface View : IView {

        /**
         * 显示消息列表
         * @param messageData List<MessageData>
         */
        fun showContent(messageData: List<MessageData>)

    }
}
