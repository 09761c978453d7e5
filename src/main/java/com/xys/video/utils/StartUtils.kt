/*
 * Opens VideoDetailsActivity with the video's fields as intent extras under fixed keys, which the
 * details screen must read back by the same names.
 */
package com.xys.video.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.xys.video.ui.activity.VideoDetailsActivity

object StartUtils{
    fun startVideoDetails(context: Context?, id: Int?, title: String?, videoId: String?, thumbnail: String?, tableName: String?,bundle:Bundle?=null){
        // A null context makes the call do nothing.
        context ?: return
        val intent = Intent(context,VideoDetailsActivity::class.java)
        intent.putExtra("id",id)
        intent.putExtra("title",title)
        intent.putExtra("video_id",videoId)
        intent.putExtra("thumbnail",thumbnail)
        intent.putExtra("table_name",tableName)
        // The bundle is passed as start options; null gives the default transition.
        context.startActivity(intent,bundle)
    }
}
