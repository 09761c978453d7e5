/*
 * Opens screens through ARouter: each method builds a postcard from a route path, attaches extras
 * or a slide transition, then calls navigation, which starts the matching activity or, in the two
 * fragment helpers, returns the fragment it creates. The startActivity overloads and
 * startActivityWithGreen return silently on an empty path; the toActivity and toFragment helpers
 * pass the path straight to ARouter. The extra keys written here, such as id, title and
 * table_name, must match the keys the target screens read.
 */
package com.talratra.axe.utils

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.talratra.axe.R
import java.io.Serializable

/**
 * 页面跳转工具
 */
object ARouterUtils {

    // 页面跳转
    fun startActivity(url: String) {
        // An empty path returns before ARouter is touched, so nothing opens.
        if (TextUtils.isEmpty(url)) {
            return
        }
        ARouter.getInstance()
            .build(url)
            .navigation()
    }

    // 页面传值
    fun startActivity(url: String, bundle: Bundle) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ARouter.getInstance()
            .build(url)
            .with(bundle)
            .navigation()
    }

    /**
     * Sends id, title and table_name as extras; the receiving screen looks them up by these exact
     * key strings.
     */
    fun startActivity(
        url: String,
        id: Int,
        title: String,
        tableName: String,
        bundle: Bundle? = null
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ARouter.getInstance()
            .build(url)
            .withInt("id", id)
            .withString("title", title)
            .withString("table_name", tableName)
            .navigation()
    }


    /**
     * Same as the previous overload plus video_id and thumbnail; Kotlin picks between the two by
     * argument count, four strings after id here instead of two.
     */
    fun startActivity(
        url: String,
        id: Int,
        title: String,
        videoId: String,
        thumbnail: String,
        tableName: String,
        bundle: Bundle? = null
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ARouter.getInstance()
            .build(url)
            .withInt("id", id)
            .withString("title", title)
            .withString("video_id", videoId)
            .withString("thumbnail", thumbnail)
            .withString("table_name", tableName)
            .navigation()
    }


    fun startActivity(
        url: String,
        id: Int,
        banner: String,
        bannerTitle: String,
        entrance: String
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ARouter.getInstance()
            .build(url)
            .withInt("id", id)
            .withString("banner", banner)
            .withString("bannerTitle", bannerTitle)
            .withString("entrance", entrance)
            .navigation()
    }


    fun startActivity(url: String, id: Int, bundle: Bundle? = null) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ARouter.getInstance()
            .build(url)
            .withInt("id", id)
            .navigation()
    }


    /**
     * 绿色通道
     */
    fun startActivityWithGreen(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // greenChannel makes ARouter skip its interceptors for this jump.
        ARouter.getInstance()
            .build(url)
            .greenChannel()
            .navigation()
    }

    fun toActivity(path: String, activity: FragmentActivity) {
        ARouter.getInstance().build(path).navigation(activity)
    }

    /**
     * Unlike startActivity, an empty path here goes to ARouter unchecked.
     */
    fun toActivity(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    fun toActivityAnimation(path: String, activity: FragmentActivity) {
        // withTransition sets the enter and exit animations, sliding the new screen in from the
        // right.
        ARouter.getInstance().build(path).withTransition(R.anim.slide_in_right, R.anim.side_out_left).navigation(activity)
    }

    /**
     * 跳转页面(并携带数据)
     */
    fun toActivityWithSerializable(path: String, key: String, value: Serializable) {
        ARouter.getInstance().build(path).withSerializable(key, value)
            .withTransition(R.anim.slide_in_right, R.anim.side_out_left)
            .navigation()
    }

    fun toActivityWithString(path: String, key: String, value: String) {
        ARouter.getInstance().build(path).withString(
            key, value
        ).withTransition(R.anim.slide_in_right, R.anim.side_out_left).navigation()
    }

    fun toFragmentAnimation(path: String): Fragment {
        // navigation returns an untyped object, so a path that is not registered as a fragment
        // makes this cast throw.
        return ARouter.getInstance().build(path).withTransition(R.anim.slide_in_right, R.anim.side_out_left)
            .navigation() as Fragment
    }

    fun toFragment(path: String): Fragment {
        return ARouter.getInstance().build(path).navigation() as Fragment
    }
}
