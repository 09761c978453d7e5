/*
 * Response body of getLike and getCollect; its vars allow in-place updates.
 */
package com.xys.video.enity

data class LikeData(
    var post_like:Int, // 点赞数量
    var post_favorites:Int,// 收藏数量
    var hand_status:Int
)
