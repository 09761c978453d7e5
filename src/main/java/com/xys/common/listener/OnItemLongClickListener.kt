package com.xys.common.listener

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 继承这个类以注册监听器
 */
interface OnItemLongClickListener {
    /**
     * 长按事件
     *
     * @param v        itemView
     */
    fun onItemLongClick(holder: RecyclerView.ViewHolder?, position: Int, v: View?)
}
