/*
 * Holds the route path strings that ARouterUtils builds ARouter postcards from; the first segment
 * of each path names its group, such as app, main, login, mine, home, know or video.
 */
package com.talratra.axe.utils

/**
 * 路由Path
 */
interface ARouterPath {

    /**
     * Constants sit in a companion object, so callers read them as ARouterPath.LOGIN_MAIN without
     * an instance.
     */
    companion object{

        // 启动页
        const val APP_LAUNCHER = "/app/launcher"

        // 主页
        const val APP_MAIN = "/main/ui/main"
        // 登录
        const val LOGIN_MAIN = "/login/main"
        // 忘记密码
        const val LOGIN_FORGET = "/login/forget"

        // 发布文章
        const val APP_RELEASE_ARTICLE = "/mine/ui/article"
        // 发布案例
        const val APP_RELEASE_CASE = "/mine/ui/case"
        // 发布消息
        const val APP_RELEASE_MESSAGE = "/mine/ui/message"
        // 网页
        const val MINE_WEB = "/mine/ui/web"

        // 搜索
        const val HOME_SEARCH = "/home/ui/search"

        // 知识详情
        const val KNOW_DETAILS = "/know/ui/details"
        // 视频详情
        const val VIDEO_DETAILS = "/video/ui/video"
        // 文章详情
        const val ARTICLE_DETAILS = "/video/ui/article"

    }
}
