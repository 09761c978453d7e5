/*
 * Holds one message; publish_time is a Long, while create_time and update_time are Ints.
 */
package com.talratra.axe.enity

data class MessageData(
    val id:Int,
    val title:String,
    val content:String,
    val sender:String,    //发送者
    val publish_time:Long, //发表时间
    val create_time:Int,
    val update_time:Int,
    val is_lock:Int    //是否锁定

)
