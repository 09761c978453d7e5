package com.xys.common.listener

/**
 * 继承这个类以注册监听器
 */
interface OnAddPicClickListener {

        /**
         * 点击添加图片跳转
         */
        fun onAddPicClick()
    }
