/*
 * Collects shared compile-time constants in one singleton: mostly string keys, plus a few
 * integers. Because each is a const val, Kotlin inlines its value at every use site, so a changed
 * value only reaches code that is recompiled.
 */
package com.xys.common.constant

object MyConstant {

    //article or video type
    const val PORTAL_POST = "portal_post"
    const val LIST_TYPE = "list_type"

    //content getview or spreadview
    const val POST_CONTENT = "post_content"
    const val TABLE_NAME = "table_name"
    /**
     * Its value "cid" is shorter than its name, unlike most neighbours.
     */
    const val CONTENT_CID_KEY = "cid"

    //article state
    const val IS_LIKE = "isLike"
    const val IS_COLLECT = "isCollect"
    const val POST_LIKE = "postLike"
    const val POST_HITS = "postHits"
    const val COMMENT_COUNT = "commentCount"

    const val APP_PRISE = "app_prise"
    const val APP_RECORD = "app_record"

    //article manager list
    const val ID = "id"
    const val COVER = "cover"
    const val TITLE = "title"
    const val ARTICLE_COUNT = "article_count"
    const val GROUP_COLLECT_COUNT = "group_collect_count"
    /**
     * The three ARTICLE_ values are 0, 1 and 2, so THREE_PHO maps to 2, not 3.
     */
    const val ARTICLE_ONE_PHO = 1
    const val ARTICLE_THREE_PHO = 2
    const val ARTICLE_NO_PHO = 0

    //service follow
    const val IS_READ = "is_read"
    const val THUMBNAIL = "thumbnail"
    const val IS_FOCUS = "is_focus"
    const val NAME = "name"

    const val APP_COLLECT = "app_collect"
    const val APP_MESSAGE = "app_message"
    const val APP_ABOUT = "app_about"
    const val APP_BANNER = "app_banner"
    const val APP_PRIVACY = "app_privacy"

    //case
    const val CASE_TYPE = "case_type"
    const val CASE_TYPE_CONTENT = "case_type_content"
    const val CASES = "cases"
    /**
     * CASE_NUM and VIDEO_NUM are integers rather than string keys.
     */
    const val CASE_NUM = 4

    const val KEYWORD = "keyword"
    const val ENTRANCE = "entrance"

    const val VIDEO_MANAGE = "video_manage"
    const val VIDEO_ID = "video_id"
    const val VIDEO_NUM = 3

    const val MOBILE = "mobile"
}
