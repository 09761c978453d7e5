/*
 * Declares the profile contract, which pairs a user-info query and a slide lookup by slideId with
 * two view callbacks. showContent takes non-null UserData, unlike the nullable arguments in
 * CertificationContract's view.
 */
package com.xys.mine.mvp.contract

import com.xys.mine.enity.UserData
import com.talratra.axe.enity.Slide
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface MineContract {

    interface Presenter : IPresenter<View> {

        /**
         * 登录成功查询用户信息
         */
        fun getToInfo()


        /**
         * 获取轮播图
         * @param slideId String
         */
        fun getSlide(slideId: String)
    }


    interface View : IView {

        /**
         * 显示用户信息
         * @param userData UserData
         */
        fun showContent(userData: UserData)


        /**
         * 显示轮播图
         * @param slide List<Slide>
         */
        fun showSlide(slide: List<Slide>)

    }
}
